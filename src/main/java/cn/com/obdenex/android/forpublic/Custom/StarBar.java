package cn.com.obdenex.android.forpublic.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.com.obdenex.android.forpublic.R;


/**
 * Row of five stars showing a mark from 0 to 5; a fractional mark fills part of a star (3.5 fills
 * three and a half). The stars are as tall as the view; with wrap_content they are 16dp. When
 * clickable (the default), a tap or drag sets the mark to the whole star under the finger.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float density;
    private float starMark;
    private boolean myClickable = true;
    private float starSize;
    private float spacing;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        fullPaint.setColor(ContextCompat.getColor(context, R.color.starColor));
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    public void setStarMark(float mark) {
        starMark = Math.max(0, Math.min(mark, STAR_COUNT));
        invalidate();
    }

    public void setMyClickable(boolean clickable) {
        myClickable = clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float defaultSize = 16 * density;
        int width = resolveSize((int) (defaultSize * STAR_COUNT + defaultSize / 4 * (STAR_COUNT - 1))
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stars take the height, a quarter of a star goes between them, and both shrink together
        // when the width is too small.
        float innerWidth = w - getPaddingLeft() - getPaddingRight();
        float innerHeight = h - getPaddingTop() - getPaddingBottom();
        starSize = Math.max(0, Math.min(innerHeight, innerWidth / (STAR_COUNT + (STAR_COUNT - 1) / 4f)));
        spacing = starSize / 4;
        buildStarPath(starSize);
    }

    /**
     * Five-pointed star, point up, inside a square of the given size at the origin.
     */
    private void buildStarPath(float size) {
        starPath.reset();
        float radius = size / 2;
        float innerRadius = radius * 0.382f;
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? radius : innerRadius;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = radius + (float) (r * Math.cos(angle));
            float y = radius + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(starPath, emptyPaint);
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(starPath, fullPaint);
            }
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!myClickable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float x = event.getX() - getPaddingLeft();
                setStarMark((float) Math.ceil(x / (starSize + spacing)));
                return true;
            default:
                return true;
        }
    }
}
