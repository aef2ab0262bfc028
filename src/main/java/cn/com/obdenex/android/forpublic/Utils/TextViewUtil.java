/*
 * Wraps a string in a SpannableStringBuilder so callers can chain colour and size spans onto parts
 * of it, then take the styled text from create.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 为了TextView上的字体显示不同大小，颜色等状态而设的工具类
 */
public class TextViewUtil {

    private SpannableStringBuilder style;

    private String parent;

    public TextViewUtil(String parent) {
        this.parent = parent;
        style = new SpannableStringBuilder(parent);
    }

    /**
     * 设置文本的颜色 第一个参数：需要设置的颜色的文本 第二个参数:颜色值
     * 如果传入的文本字符串是在该TextView中多次出现，只会取第一个出现的文本，用这个方法需谨慎。
     */
    public TextViewUtil setTextColor(String text, int textColor) {
        // The span covers the first occurrence of text in the original string. For parent "共3条"
        // and text "3", start is 1 and end is 2.
        int start = parent.indexOf(text);
        int end = start + text.length();
        style.setSpan(new ForegroundColorSpan(textColor), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 设置文本的大小
     */
    public TextViewUtil setTextSize(String text, int textSize) {
        int start = parent.indexOf(text);
        int end = start + text.length();
        // The true flag makes textSize a dip value rather than pixels.
        style.setSpan(new AbsoluteSizeSpan(textSize, true), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 返回设置后的Style化字符串。
     * @return SpannableStringBuilder对象
     */
    public SpannableStringBuilder create() {
        return style;
    }
}
