package cn.com.obdenex.android.forpublic.Custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a list placed inside a scroll view: the list is measured to
 * the full height of its items (LinearLayoutManager's auto-measure does that under a scroll
 * view's unspecified height), and does not scroll itself, so every drag scrolls the outer view.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
