/*
 * TextView that turns null text into an empty string before it reaches TextView, so setText(null)
 * from callers or subclasses never passes null upward.
 */
package com.example.xiaoke.picshow.view.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null)
			text = "";
		super.setText(text, type);
	}
}
