package com.zenvalin.magazine.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Loading view laid over an issue cover: it shows the cover bitmap it is given, dimmed, with a
 * ring in the middle that fills clockwise from the top as the percent grows.
 */
public class CircleLoadingView extends ImageView {

    /**
     * Black at 0x99 of 0xFF alpha, about 60%, darkening the cover underneath.
     */
    private static final int DIM_COLOR = 0x99000000;

    private Paint mDimPaint;
    private Paint mTrackPaint;
    private Paint mProgressPaint;
    private RectF mArcBounds = new RectF();

    private int mPercent = 0;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;

        mDimPaint = new Paint();
        mDimPaint.setColor(DIM_COLOR);

        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(0x66FFFFFF);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
    }

    /**
     * Takes the 0..100 progress of the download or extraction events.
     */
    public void setPercent(int percent) {
        // Not clamped: values over 100 draw a full ring, since drawArc draws the whole oval for
        // sweeps of 360 or more.
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Drawn after super has drawn the bitmap, so the dim covers the cover image and the ring
        // lies on top.
        canvas.drawRect(0, 0, width, height, mDimPaint);

        // The ring takes half of the shorter side, centred.
        float radius = Math.min(width, height) / 4f;
        float cx = width / 2f;
        float cy = height / 2f;
        // e.g. a 200x300 view gives radius 50 and bounds from 50,100 to 150,200.
        mArcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawOval(mArcBounds, mTrackPaint);
        // -90 degrees is the top; each percent adds 3.6 degrees, so 25 draws a quarter ring.
        canvas.drawArc(mArcBounds, -90f, 360f * mPercent / 100f, false, mProgressPaint);
    }
}
