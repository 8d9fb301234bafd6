package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenvonia.ao.R;

/**
 * Draws the last captured audio waveform as a line across the view.
 */
public class VisualizerView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] mBytes;
    private float[] mPoints;

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        mPaint.setColor(ContextCompat.getColor(context, R.color.scheme_color_main));
    }

    /**
     * Takes one waveform capture: 8-bit unsigned samples, 128 being silence. The bytes are
     * copied, since the capturing side reuses its buffer.
     */
    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes == null ? null : bytes.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null || mBytes.length < 2) {
            return;
        }
        // One segment between each pair of neighbouring samples, four floats per segment.
        int segments = mBytes.length - 1;
        if (mPoints == null || mPoints.length != segments * 4) {
            mPoints = new float[segments * 4];
        }
        float width = getWidth();
        float height = getHeight();
        for (int i = 0; i < segments; i++) {
            mPoints[i * 4] = width * i / segments;
            mPoints[i * 4 + 1] = height / 2 + ((byte) (mBytes[i] + 128)) * (height / 2) / 128;
            mPoints[i * 4 + 2] = width * (i + 1) / segments;
            mPoints[i * 4 + 3] = height / 2 + ((byte) (mBytes[i + 1] + 128)) * (height / 2) / 128;
        }
        canvas.drawLines(mPoints, mPaint);
    }
}
