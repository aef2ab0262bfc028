package cn.com.obdenex.android.forpublic.Custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scroll view of the lawyer home tabs. HeaderViewPager reads it as the tab's scrollable view
 * (getScrollableView()) to know whether its content is at the top. A NestedScrollView, whose
 * unbounded height lets the lists inside lay out every row (under a ScrollView they stop at the
 * screen's height).
 */
public class MyScrollview extends NestedScrollView {

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
