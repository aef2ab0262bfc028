// Stand-in for com.torteto.refreshlayout.header.CircleHeader (a SmartRefreshLayout 1.0-style library, not
// in the tree and not served): the pull-to-refresh header, a ring that closes as it is pulled and turns
// while refreshing. SmartRefreshLayout drives it through onPulling and setRefreshing. It reads no XML
// attributes; its height is 60dp unless set exactly.
package com.torteto.refreshlayout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircleHeader extends View {

    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final int defaultHeight;
    private final float radius;
    private float percent;
    private boolean refreshing;

    public CircleHeader(Context context) {
        this(context, null);
    }

    public CircleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        defaultHeight = (int) (60 * density);
        radius = 12 * density;
        paint.setColor(Color.parseColor("#5d82ff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
    }

    /** How far the header is pulled, 1 being the distance that starts a refresh. */
    public void onPulling(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (refreshing) {
            float start = 360f * (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS;
            canvas.drawArc(ring, start, 270f, false, paint);
            postInvalidateOnAnimation();
        } else if (percent > 0) {
            canvas.drawArc(ring, -90f, 360f * Math.min(1f, percent), false, paint);
        }
    }
}
