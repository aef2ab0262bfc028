/*
 * A view group that scrolls its own contents horizontally between 0 (closed) and menuWidth (open),
 * with the menu children placed past the right edge so scrolling reveals them. The nested
 * OnSwipeItemTouchListener, attached to a RecyclerView, finds the row under a touch, turns
 * horizontal moves into scrollTo calls on it and on release calls open or close, which animate
 * through the OverScroller and computeScroll. onLayout recomputes menuWidth and every scrollTo is
 * clamped to it, so the scroll position stays within the menu.
 */
package cn.com.obdenex.android.forpublic.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row that swipes left to reveal a menu. The first child is the row's content and fills
 * the width; the other children are the menu, laid out one after another to the right of it,
 * each as tall as the row. Margins of all children are honoured. The swipes come from an
 * {@link OnSwipeItemTouchListener} added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Runs the open and close animations; the listener stops it when a new drag begins.
     */
    private final OverScroller scroller;
    /**
     * Width of the menu, the furthest the row can scroll.
     */
    private int menuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
    }

    /**
     * Slides the menu out of sight.
     */
    public void close() {
        // Animates from the current position, so on a closed row it has no visible effect.
        smoothScrollTo(0);
    }

    private void open() {
        smoothScrollTo(menuWidth);
    }

    /**
     * Any partial reveal counts as open.
     */
    private boolean isOpen() {
        return getScrollX() > 0;
    }

    private void smoothScrollTo(int x) {
        // Stopping the running animation makes the new one start from the present scroll position.
        scroller.forceFinished(true);
        // Lasts 200 ms and covers the remaining distance, e.g. from 60 to a menuWidth of 180 it
        // scrolls by 120.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Goes through the clamping scrollTo override below.
            scrollTo(scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps x to 0..menuWidth and drops y; before the first layout menuWidth is 0, so the row
        // cannot scroll.
        super.scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        scroller.forceFinished(true);
        // The animation was stopped first so computeScroll cannot move the row again afterwards.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // Measured with the row's own specs, so a match_parent content fills the row width.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams contentParams = (MarginLayoutParams) content.getLayoutParams();
        // The row's height follows the content plus its vertical margins; the menus do not add to
        // it.
        int innerHeight = content.getMeasuredHeight() + contentParams.topMargin + contentParams.bottomMargin;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // An UNSPECIFIED parent spec lets each menu take its own width, or an exact one from
            // its layout params, without being limited by the row.
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            // Each menu is exactly the row's inner height less its own vertical margins, floored
            // at 0.
            int heightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            menu.measure(widthSpec, heightSpec);
        }
        // The measured width leaves the menus out, as they sit beyond the visible area.
        int width = content.getMeasuredWidth() + contentParams.leftMargin + contentParams.rightMargin
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(innerHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        // top holds padding only; each child adds its own top margin.
        int x = getPaddingLeft() + lp.leftMargin;
        int top = getPaddingTop();
        content.layout(x, top + lp.topMargin, x + content.getMeasuredWidth(),
                top + lp.topMargin + content.getMeasuredHeight());
        // The content's right margin separates it from the first menu.
        x += content.getMeasuredWidth() + lp.rightMargin;
        int menuStart = x;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams menuParams = (MarginLayoutParams) menu.getLayoutParams();
            x += menuParams.leftMargin;
            menu.layout(x, top + menuParams.topMargin, x + menu.getMeasuredWidth(),
                    top + menuParams.topMargin + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth() + menuParams.rightMargin;
        }
        // menuWidth includes the menus' horizontal margins but not the content's right margin.
        menuWidth = x - menuStart;
        // Re-clamps the current scroll in case the menu got narrower.
        scrollTo(getScrollX(), 0);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted by generateLayoutParams when a child is added,
        // so the MarginLayoutParams casts in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }

    /**
     * Swipes the SwipeItemLayout rows of a RecyclerView (the item view itself or a view inside
     * it). A horizontal drag moves the row under the finger; on release it opens when flung left
     * or more than half open, else closes. While a row is open, a touch on another row or on the
     * open row's content only closes it; touches on its menu reach the menu.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Distance a finger must move before a move counts as a drag.
         */
        private final int touchSlop;
        /**
         * Fling limits in pixels per second; maxVelocity also caps what the tracker reports.
         */
        private final int minVelocity;
        private final int maxVelocity;
        /**
         * The row last touched; it stays set after the gesture so the caller can close it.
         */
        private SwipeItemLayout mCaptureItem;
        private VelocityTracker velocityTracker;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;
        /**
         * Set once the vertical move passes the slop first; the rest of that gesture stays with
         * the list.
         */
        private boolean scrollingVertically;
        /**
         * Whether the current gesture went down on a row.
         */
        private boolean downOnItem;

        public OnSwipeItemTouchListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minVelocity = configuration.getScaledMinimumFlingVelocity();
            maxVelocity = configuration.getScaledMaximumFlingVelocity();
        }

        public SwipeItemLayout getmCaptureItem() {
            return mCaptureItem;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Every event from both callbacks is added to the tracker, which is recycled on UP or
            // CANCEL.
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    lastX = downX;
                    dragging = false;
                    scrollingVertically = false;
                    // findChildViewUnder gives the item view; findSwipeItem then looks for a row
                    // in it, depth first.
                    SwipeItemLayout touched = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    downOnItem = touched != null;
                    // A touch on another row, on empty space (touched is null) or on the open
                    // row's content closes the row. Returning true sends the rest of the gesture
                    // to onTouchEvent, where dragging is false, so nothing else happens.
                    if (mCaptureItem != null && mCaptureItem.isOpen()
                            && (touched != mCaptureItem || isOnContent(mCaptureItem, e))) {
                        // The whole gesture is taken: it only closes the open row.
                        mCaptureItem.close();
                        return true;
                    }
                    if (touched != null) {
                        // A down on empty space keeps the previous row as mCaptureItem.
                        mCaptureItem = touched;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // No drag when the down was off any row or the list already owns the gesture.
                    if (mCaptureItem == null || !downOnItem || scrollingVertically) {
                        return false;
                    }
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    // Horizontal wins only past the slop and beyond the vertical move, e.g. dx 20,
                    // dy 10 with slop 8 starts a drag.
                    if (dx > touchSlop && dx > dy) {
                        dragging = true;
                        // lastX restarts here so the slop distance is not applied as a jump on the
                        // first scroll.
                        lastX = e.getX();
                        mCaptureItem.scroller.forceFinished(true);
                        // Keeps the RecyclerView's parent from taking over the horizontal gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    if (dy > touchSlop) {
                        scrollingVertically = true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    releaseVelocityTracker();
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        // lastX minus x: a leftward move gives a positive delta and opens the row
                        // further.
                        int delta = (int) (lastX - e.getX());
                        lastX = e.getX();
                        mCaptureItem.scrollTo(mCaptureItem.getScrollX() + delta, 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        // Units of 1000 give pixels per second.
                        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                        float velocityX = velocityTracker.getXVelocity();
                        // Negative velocity is leftward: a fast left fling opens, a fast right
                        // fling closes, otherwise halfway decides, e.g. with menuWidth 180 a row
                        // past 90 opens.
                        if (velocityX < -minVelocity) {
                            mCaptureItem.open();
                        } else if (velocityX > minVelocity) {
                            mCaptureItem.close();
                        } else if (mCaptureItem.getScrollX() > mCaptureItem.menuWidth / 2) {
                            mCaptureItem.open();
                        } else {
                            mCaptureItem.close();
                        }
                    }
                    // Also reached by gestures that only closed a row, where dragging was already
                    // false.
                    dragging = false;
                    releaseVelocityTracker();
                    break;
                default:
                    break;
            }
        }

        /**
         * Left empty: children's requests do not change this listener's state.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private void trackVelocity(MotionEvent e) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(e);
        }

        private void releaseVelocityTracker() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        /**
         * Whether the event is on the row's content rather than on its visible menu.
         */
        private static boolean isOnContent(SwipeItemLayout item, MotionEvent e) {
            int[] location = new int[2];
            item.getLocationOnScreen(location);
            // The touch's X within the row is its screen X minus the row's screen left; the menu
            // fills the last scrollX pixels, so anything left of width - scrollX is content, e.g.
            // width 400 and scrollX 120 make X below 280 content.
            return e.getRawX() - location[0] < item.getWidth() - item.getScrollX();
        }

        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Children are searched in order and the first row found wins, nested ones
                // included.
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
