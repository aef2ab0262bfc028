// Stand-in for com.torteto.refreshlayout.SmartRefreshLayout (a SmartRefreshLayout 1.0-style library, not in
// the tree and not served): a pull-to-refresh layout around one content view, with the 1.0 API the app
// calls. Pulling the content down from its top past the header's height and letting go refreshes;
// autoRefresh() refreshes at once. With load-more enabled, the content reaching its end (scrolled there,
// or pulled up when it cannot scroll further down) loads more. finishRefresh()/finishLoadmore() end the
// state. Children: a CircleHeader (one is added when the XML has none) and the content (the first other
// child). It reads no XML attributes.
package com.torteto.refreshlayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.torteto.refreshlayout.api.RefreshLayout;
import com.torteto.refreshlayout.header.CircleHeader;
import com.torteto.refreshlayout.listener.OnLoadmoreListener;
import com.torteto.refreshlayout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * onInterceptTouchEvent and onTouchEvent both begin a gesture in startGesture, which records the
 * finger and the scrollable view under it. A downward move past the touch slop, while that view
 * cannot scroll up, starts a drag; an upward one at the view's end starts a load-more. While
 * dragging, moveTo shifts header and content by half the finger travel, capped at three header
 * heights. With a 120px header, a 300px pull gives a 150px offset, so letting go refreshes.
 * onMeasure finds header and content again on each pass, and finishRefresh slides both back unless
 * a drag is in progress.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The content moves this much per pixel of finger travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 250;

    private final int touchSlop;
    private final float defaultThreshold;
    private CircleHeader header;
    private View content;

    private boolean enableRefresh = true;
    private boolean enableLoadmore;
    /** setEnableLoadmore was called, so setting a load-more listener no longer enables load-more. */
    private boolean manualLoadmore;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private boolean refreshing;
    private boolean loading;
    /** The scrollable view under the current gesture (the content when there is none). */
    private View scrollTarget;
    /** Scrollable views whose scrolling is watched for reaching the end. */
    private final Set<View> watchedTargets = Collections.newSetFromMap(new WeakHashMap<>());
    private boolean dragging;
    /** The content has been sent a cancel for the gesture that is being kept from it. */
    private boolean contentCancelled;
    private float downY;
    private float dragStartY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultThreshold = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CircleHeader) {
                return;
            }
        }
        addView(new CircleHeader(getContext()), 0,
                new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setRefreshing(false);
        }
        if (!dragging) {
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading || refreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        manualLoadmore = true;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        if (!manualLoadmore && listener != null) {
            enableLoadmore = true;
        }
        return this;
    }

    // ---- states ----

    private void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.setRefreshing(true);
        }
        animateTo(threshold());
        refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        loading = true;
        loadmoreListener.onLoadmore(this);
    }

    private boolean canPullDown() {
        return enableRefresh && !refreshing && !loading
                && (scrollTarget == null || !scrollTarget.canScrollVertically(-1));
    }

    private boolean canLoadmore(View target) {
        return enableLoadmore && loadmoreListener != null && !refreshing && !loading
                && target != null && !target.canScrollVertically(1);
    }

    private float threshold() {
        return header != null && header.getHeight() > 0 ? header.getHeight() : defaultThreshold;
    }

    /** Moves header and content to the offset at once (while dragging). */
    private void moveTo(float value) {
        offset = value;
        if (header != null) {
            header.animate().cancel();
            header.setTranslationY(value);
            header.onPulling(value / threshold());
        }
        if (content != null) {
            content.animate().cancel();
            content.setTranslationY(value);
        }
    }

    /** Slides header and content to the offset. */
    private void animateTo(float value) {
        offset = value;
        if (header != null) {
            header.onPulling(value / threshold());
            header.animate().translationY(value).setDuration(ANIMATION_MS).start();
        }
        if (content != null) {
            content.animate().translationY(value).setDuration(ANIMATION_MS).start();
        }
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((refreshing && disableContentWhenRefresh) || (loading && disableContentWhenLoading)) {
            // The gesture is kept from the content; one that it already saw start is cancelled there.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                contentCancelled = true;
            } else if (!contentCancelled) {
                contentCancelled = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        contentCancelled = false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    dragging = true;
                    dragStartY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && canLoadmore(scrollTarget)) {
                    // The content is at its end: the rest of this gesture is taken from it.
                    startLoadmore();
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && canPullDown()) {
                        dragging = true;
                        dragStartY = ev.getY();
                    } else if (dy < -touchSlop && canLoadmore(scrollTarget)) {
                        startLoadmore();
                    }
                }
                if (dragging) {
                    moveTo(Math.min(3 * threshold(), Math.max(0, (ev.getY() - dragStartY) * DRAG_RATE)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold()
                            && refreshListener != null) {
                        startRefresh();
                    } else {
                        animateTo(refreshing ? threshold() : 0);
                    }
                }
                return true;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downY = ev.getY();
        dragging = false;
        scrollTarget = findScrollTarget(ev.getX(), ev.getY());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && scrollTarget != null
                && watchedTargets.add(scrollTarget)) {
            scrollTarget.setOnScrollChangeListener(
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onTargetScrolled(v));
        }
    }

    /** A watched view scrolled: having been scrolled to its end, it loads more. */
    private void onTargetScrolled(View target) {
        if (target.canScrollVertically(-1) && canLoadmore(target)) {
            startLoadmore();
        }
    }

    /** The scrollable view (list, scroll view, RecyclerView, web view) under the point, else the content. */
    private View findScrollTarget(float x, float y) {
        if (content == null) {
            return null;
        }
        View found = findScrollableAt(content, x - content.getLeft() - content.getTranslationX(),
                y - content.getTop() - content.getTranslationY());
        return found != null ? found : content;
    }

    private static View findScrollableAt(View view, float x, float y) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()) {
                    View found = findScrollableAt(child, childX, childY);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        header = null;
        content = null;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof CircleHeader) {
                header = (CircleHeader) child;
            } else if (content == null) {
                content = child;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child == header) {
                // The header takes its own height (CircleHeader: 60dp) unless given an exact one.
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight()
                                + lp.leftMargin + lp.rightMargin, lp.width),
                        lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The header sits just above the top edge, hidden until moved down; the other children fill the rest. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = child == header ? getPaddingTop() - child.getMeasuredHeight() : getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
