package com.torteto.HeaderView;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells HeaderViewPager about the scrollable view of the page on show: whether it is at its top,
 * and hands it the rest of a fling once the header is gone.
 */
public class HeaderScrollHelper {

    /**
     * A page of the pager; getScrollableView() gives the view that scrolls its content (null
     * while it has none, which counts as being at the top).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * Whether the scrollable view shows the start of its content, so that pulling down should
     * bring the header back.
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }

    /**
     * Flings the scrollable view with the given velocity (pixels per second, positive scrolls the
     * content up).
     */
    public void fling(int velocityY) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof NestedScrollView) {
            ((NestedScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).fling(velocityY);
        }
    }
}
