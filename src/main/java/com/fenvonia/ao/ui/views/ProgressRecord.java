package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenvonia.ao.R;

/**
 * Ring around the record button. While recording an arc runs around it; stopped, it is a still
 * full ring. Green when the relationship is online, red when it is not.
 */
public class ProgressRecord extends View {

    private static final long TURN_DURATION_MS = 1500;
    private static final float ARC_SWEEP_DEGREES = 90f;
    private static final int TRACK_ALPHA = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mInProgress;
    private long mStartTime;
    private int mColor;

    public ProgressRecord(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        mColor = statusColor(false);
    }

    public void startProgress(boolean isOnline) {
        mColor = statusColor(isOnline);
        mInProgress = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopProgress(boolean isOnline) {
        mColor = statusColor(isOnline);
        mInProgress = false;
        invalidate();
    }

    private int statusColor(boolean isOnline) {
        return ContextCompat.getColor(getContext(),
                isOnline ? R.color.scheme_color_green : R.color.scheme_color_red);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square centred in the padded area, inset by half the stroke so the ring is not cut.
        float inset = mPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        mPaint.setColor(mColor);
        if (!mInProgress) {
            canvas.drawOval(mBounds, mPaint);
            return;
        }

        // A faint full track with one arc turning once per TURN_DURATION_MS, from 12 o'clock.
        mPaint.setAlpha(TRACK_ALPHA);
        canvas.drawOval(mBounds, mPaint);
        mPaint.setAlpha(255);
        float fraction = ((SystemClock.uptimeMillis() - mStartTime) % TURN_DURATION_MS) / (float) TURN_DURATION_MS;
        canvas.drawArc(mBounds, -90f + 360f * fraction, ARC_SWEEP_DEGREES, false, mPaint);
        postInvalidateOnAnimation();
    }
}
