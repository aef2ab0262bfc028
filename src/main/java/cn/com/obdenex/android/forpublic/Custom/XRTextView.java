/*
 * Draws the view's text one character at a time with its own Paint instead of the normal text
 * layout. It breaks lines at '\n' and wherever the next character would not fit. The usable width
 * is the parent's measured width minus this view's padding. After drawing, it sets its own height
 * from the number of lines used.
 */
package cn.com.obdenex.android.forpublic.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 逐字绘制文字的TextView，支持行距、字间距
 * 可使用 \n 换行，超出可用宽度时自动换行
 * */

public class XRTextView extends androidx.appcompat.widget.AppCompatTextView {
    private Paint paint;
    private float Spacing;
    private float textShowWidth;
    private float LineSpacing;
    private String text;

    public XRTextView(Context context) {
        super(context);
        paint = new Paint();
        Spacing = 0;
        // Multiplier on text size for line height: with text size 40, each line advances 52
        // pixels.
        LineSpacing = 1.3f;
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
    }

    public XRTextView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        Spacing = 0;
        LineSpacing = 1.3f;
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textCurrentWidth = 0;
        int Linenum = 0;
        //获取该可用绘制文字的 总宽
        textShowWidth = ((View) getParent()).getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        text = getText().toString();
        if (text == null)
            return;
        //把TextView设置的String变成char数组
        char[] temp = text.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            //测量每个char字所占的宽度
            float charWidth = paint.measureText(temp, i, 1);
            //中间若有换行符，当作换行处理
            if (temp[i] == '\n') {
                //行数
                Linenum++;
                //该行总宽
                textCurrentWidth = 0;
            } else {
                //如果 该行总宽+当前字所占的宽>所能绘制字的宽度时，换行处理
                if (textShowWidth - textCurrentWidth < charWidth) {
                    Linenum++;
                    //从头开始绘制一行字
                    textCurrentWidth = 0;
                }
                //绘制一个字
                canvas.drawText(temp, i, 1, getPaddingLeft() + textCurrentWidth, getPaddingTop() + (Linenum + 1) * getTextSize() * LineSpacing, paint);
                //设置总宽，非ASCII字符（中文标点除外）再添加字间距
                if (temp[i] > 0x7f && temp[i] != '、' && temp[i] != '，' && temp[i] != '。'
                        && temp[i] != '：' && temp[i] != '！') {
                    textCurrentWidth = textCurrentWidth + charWidth + Spacing;
                } else {
                    textCurrentWidth = textCurrentWidth + charWidth;
                }
            }
        }
        // Height example: three lines at text size 40 give 3 × 40 × 1.3 + 15 = 171, plus top and
        // bottom padding; the text size is cut to int first.
        this.setHeight((int) ((Linenum + 1) * (int) (getTextSize()) * LineSpacing + 15) + getPaddingBottom() + getPaddingTop());
    }

}
