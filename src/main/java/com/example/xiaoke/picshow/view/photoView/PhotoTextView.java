/*
 * TextView that, for text containing a slash such as "3/10", enlarges everything before the first
 * slash to the current text size plus 25 pixels. Other text goes unchanged to HandyTextView.
 */
package com.example.xiaoke.picshow.view.photoView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

public class PhotoTextView extends HandyTextView {

	public PhotoTextView(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
	}

	public PhotoTextView(Context context) {
		super(context);
	}

	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!TextUtils.isEmpty(text) && text.toString().contains("/")) {
			// Enlarge the part before the first "/"
			String select = text.toString().split("/")[0];
			SpannableString ss = new SpannableString(text);
			AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) (getTextSize() + 25));
			// INCLUSIVE_EXCLUSIVE makes the span grow when text is inserted at its start but not
			// at its end.
			ss.setSpan(span, 0, select.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			super.setText(ss, type);
		} else
			super.setText(text, type);
	}
}
