/*
 * Lays out a top view above a content view and moves them together as one vertical panel driven by
 * a ViewDragHelper. contentTop, the content's top edge, is the state they share: onLayout places
 * both children from it, and the drag callback rewrites it and shifts the top view to match.
 * onInterceptTouchEvent decides which moves become panel drags, onTouchEvent feeds them to the
 * helper, and computeScroll keeps the settle animation running after release. State changes and
 * slide ratios go to the optional listener.
 */
package cn.com.obdenex.android.forpublic.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Two children: a top view and a content view below it. Dragging the content up slides both up
 * until the top view is gone (COLLAPSED); dragging it down brings the top view back (EXPANDED).
 * A downward drag is left to the content while something under the finger can still scroll up.
 * With over-drag on, the content can be pulled further down than the top view's height, and a
 * release past {@link #REFRESH_RATIO} of that height reports onRefresh().
 */
public class DragTopLayout extends FrameLayout {

    /**
     * SLIDING is any content top strictly between 0 and topHeight; over-dragged positions beyond
     * topHeight count as EXPANDED.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        /**
         * ratio is contentTop / topHeight: 0 collapsed, 1 expanded, up to 2 while over-dragged,
         * and 0 when topHeight is 0.
         */
        void onSliding(float ratio);

        void onRefresh();
    }

    /**
     * With topHeight 200, a release must leave the content top below 260 pixels (200 × 1.3) to
     * report a refresh.
     */
    private static final float REFRESH_RATIO = 0.3f;

    private ViewDragHelper dragHelper;
    private View topView;
    private View dragContentView;
    private PanelListener panelListener;
    private PanelState panelState = PanelState.EXPANDED;
    private boolean overDrag = true;
    private int topHeight;
    /**
     * -1 means no layout has happened yet, so the first onLayout starts the panel expanded.
     */
    private int contentTop = -1;
    /**
     * Y of the last ACTION_DOWN, compared with later moves to tell the drag direction.
     */
    private float downY;

    public DragTopLayout(Context context) {
        super(context);
        init();
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sensitivity 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    /**
     * Returns this so the call can be chained.
     */
    public DragTopLayout listener(PanelListener panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children are taken; onLayout positions only these two.
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopLayout needs a top view and a content view");
        }
        topView = getChildAt(0);
        dragContentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Re-read on every layout, so clamping and the refresh threshold follow the top view's
        // current height.
        topHeight = topView.getMeasuredHeight();
        // The panel keeps its state across layouts: expanded follows a top view that changes
        // height, collapsed stays at the top, and a slide in progress keeps its position.
        if (contentTop < 0 || panelState == PanelState.EXPANDED) {
            contentTop = topHeight;
        } else if (panelState == PanelState.COLLAPSED) {
            contentTop = 0;
        }
        int width = right - left;
        // The top view's bottom is always contentTop, so at contentTop 0 it lies entirely above
        // the layout.
        topView.layout(0, contentTop - topHeight, width, contentTop);
        dragContentView.layout(0, contentTop, width, contentTop + dragContentView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // The DOWN reaches the helper without being intercepted, so the helper has a start
                // point if a later MOVE is handed to it.
                dragHelper.shouldInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy < 0 is an upward move; when collapsed the panel can go no higher, so the
                // content scrolls instead.
                if (dy < 0 && panelState == PanelState.COLLAPSED) {
                    return false;
                }
                // The point is converted into the content's coordinates; a downward move over
                // something not yet at its top scrolls that instead of pulling the panel.
                if (dy > 0 && canScrollUp(dragContentView, ev.getX() - dragContentView.getLeft(),
                        ev.getY() - dragContentView.getTop())) {
                    return false;
                }
                return dragHelper.shouldInterceptTouchEvent(ev);
            default:
                return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming here once the helper has it.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the captured view one step, which calls onViewPositionChanged;
        // true means the settle is not done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Whether view, or one of its descendants under the point (x, y) in view's coordinates, can
     * still scroll towards its top.
     */
    private boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked last to first, the order they are drawn on top, and any visible
            // one under the point that can scroll up counts.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                // Adds the group's scroll and subtracts the child's offset; e.g. x 50 in an
                // unscrolled group over a child at left 20 gives childX 30.
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                        && canScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setPanelState(PanelState state) {
        // The listener hears only real changes, not every drag step within one state.
        if (panelState != state) {
            panelState = state;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(state);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the content is captured; the top view is moved by offset in
            // onViewPositionChanged.
            return child == dragContentView;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero range lets the helper capture vertical drags and also scales its settle
            // duration.
            return topHeight;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // With topHeight 200, over-drag allows tops 0 to 400, otherwise 0 to 200.
            int max = overDrag ? topHeight * 2 : topHeight;
            return Math.max(0, Math.min(top, max));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentTop = top;
            // offsetTopAndBottom takes a delta, so target top (contentTop - topHeight) minus the
            // current top puts the top view just above the content.
            topView.offsetTopAndBottom(contentTop - topHeight - topView.getTop());
            float ratio = topHeight == 0 ? 0 : (float) contentTop / topHeight;
            if (panelListener != null) {
                panelListener.onSliding(ratio);
            }
            if (contentTop <= 0) {
                setPanelState(PanelState.COLLAPSED);
            } else if (contentTop >= topHeight) {
                setPanelState(PanelState.EXPANDED);
            } else {
                setPanelState(PanelState.SLIDING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // The refresh is reported first; the panel then settles like any other release.
            if (overDrag && contentTop > topHeight * (1 + REFRESH_RATIO) && panelListener != null) {
                panelListener.onRefresh();
            }
            // A fling decides the direction; without one the nearer end wins.
            int target;
            if (yvel > 0) {
                target = topHeight;
            } else if (yvel < 0) {
                target = 0;
            } else {
                // Integer half: with topHeight 200, a release at 101 settles to 200 and at 100 to
                // 0; an over-dragged release without a fling settles back to topHeight.
                target = contentTop > topHeight / 2 ? topHeight : 0;
            }
            // This only starts the animation; computeScroll carries it on frame by frame.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
            ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
        }
    }
}
