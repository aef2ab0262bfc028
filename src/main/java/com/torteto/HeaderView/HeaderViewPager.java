package com.torteto.HeaderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

/**
 * Vertical layout of a header (the first child) above a pager area (the other children, e.g. a
 * tab bar and a ViewPager). The pager area is as tall as this view minus the views above it in
 * that area, so once the header is scrolled away it fills the view. A drag upwards first
 * scrolls the header away and then moves the page's scrollable view; a drag downwards moves the
 * page's scrollable view until it is at its top (or starts on the header) and then brings the
 * header back. Set the page on show with setCurrentScrollableContainer.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        /**
         * @param currentY how far the header is scrolled away, 0 to maxY
         * @param maxY     the header's height
         */
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * The header's height with its margins: the furthest this view scrolls.
     */
    private int maxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDownOnHeader;
    private boolean mVerticalDrag;
    private boolean mHorizontalDrag;
    /**
     * The children got a CANCEL because this view took the gesture; they get a new DOWN when it
     * hands the gesture back.
     */
    private boolean mChildrenCancelled;
    private boolean mFlingUp;

    public HeaderViewPager(Context context) {
        super(context);
        init(context);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        mScrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header == null || header.getVisibility() == GONE
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        maxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // The children are measured as if this view were taller by the header, then the view
        // keeps its own height: the part below is reached by scrolling.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        int newY = Math.max(0, Math.min(y, maxY));
        if (newY != getScrollY()) {
            super.scrollTo(0, newY);
            if (onScrollListener != null) {
                onScrollListener.onScroll(newY, maxY);
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !mScrollHelper.isTop();
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDownOnHeader = mDownY + getScrollY() < maxY;
                mVerticalDrag = false;
                mHorizontalDrag = false;
                mChildrenCancelled = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    break;
                }
                if (!mVerticalDrag) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    if (dx > mTouchSlop && dx > dy) {
                        mHorizontalDrag = true;
                        break;
                    }
                    if (dy <= mTouchSlop) {
                        break;
                    }
                    mVerticalDrag = true;
                }
                float deltaY = mLastY - ev.getY();
                mLastY = ev.getY();
                if (deltaY == 0) {
                    if (mChildrenCancelled) {
                        return true;
                    }
                    break;
                }
                boolean headerScrolls = deltaY > 0
                        ? getScrollY() < maxY
                        : getScrollY() > 0 && (mScrollHelper.isTop() || mDownOnHeader);
                if (headerScrolls) {
                    if (!mChildrenCancelled) {
                        dispatchToChildren(ev, MotionEvent.ACTION_CANCEL);
                        mChildrenCancelled = true;
                    }
                    scrollBy(0, Math.round(deltaY));
                    return true;
                }
                if (mChildrenCancelled) {
                    dispatchToChildren(ev, MotionEvent.ACTION_DOWN);
                    mChildrenCancelled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mChildrenCancelled) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        fling(velocityY);
                    }
                    releaseVelocityTracker();
                    return true;
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dispatchToChildren(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Flings the header; a positive velocity moves the content up. An upward fling that scrolls
     * the header away passes its remaining speed to the page's scrollable view.
     */
    private void fling(int velocityY) {
        mFlingUp = velocityY > 0;
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int y = mScroller.getCurrY();
        if (mFlingUp && y >= maxY) {
            int velocity = (int) mScroller.getCurrVelocity();
            mScroller.forceFinished(true);
            scrollTo(0, maxY);
            mScrollHelper.fling(velocity);
            return;
        }
        if (!mFlingUp && y <= 0) {
            mScroller.forceFinished(true);
            scrollTo(0, 0);
            return;
        }
        scrollTo(0, y);
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
