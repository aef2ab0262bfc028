// Stand-in for com.torteto.Indicator.FlycoPageIndicaor (a FlycoPageIndicator-style library class, not in
// the tree and not served): one dot per ViewPager page in a centred row, the current page's dot opaque and
// the others faded. It reads no XML attributes.
package com.torteto.Indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws count dots, 6dp wide with 8dp gaps, centred in the view, and repaints when the pager
 * reports a new page. The count comes from the caller, not from the pager's adapter.
 */
public class FlycoPageIndicaor extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private final float gap;
    private int count;
    private int current;

    public FlycoPageIndicaor(Context context) {
        this(context, null);
    }

    public FlycoPageIndicaor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlycoPageIndicaor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        diameter = 6 * density;
        gap = 8 * density;
        selectedPaint.setColor(Color.WHITE);
        unselectedPaint.setColor(Color.parseColor("#88FFFFFF"));
    }

    /** Shows count dots and follows the pager's page changes. */
    public void setViewPager(ViewPager vp, int count) {
        this.count = count;
        current = vp.getCurrentItem();
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * diameter + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) diameter + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = count * diameter + Math.max(0, count - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = diameter / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + radius + i * (diameter + gap), cy, radius, i == current ? selectedPaint : unselectedPaint);
        }
    }
}
