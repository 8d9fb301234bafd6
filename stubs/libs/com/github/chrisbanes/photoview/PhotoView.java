// Stand-in for PhotoView (2.x), which is not served by any registry reachable here. An
// ImageView that reports taps on the photo and flings to the listeners its caller sets.
// Pinch zoom is not part of the stand-in: the zoomable flag is kept and reported only.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final GestureDetector mGestureDetector;
    private final RectF mPhotoRect = new RectF();
    private boolean mZoomable = true;
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnSingleFlingListener mOnSingleFlingListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return reportPhotoTap(e.getX(), e.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return mOnSingleFlingListener != null
                        && mOnSingleFlingListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        mOnSingleFlingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Reports a tap that lands on the shown photo, in fractions of the photo's shown size. Taps
     * beside the photo, or with no photo, are not reported.
     */
    private boolean reportPhotoTap(float x, float y) {
        Drawable drawable = getDrawable();
        if (mOnPhotoTapListener == null || drawable == null) {
            return false;
        }
        // The drawable's bounds, as ImageView set them for the scale type, then its draw matrix.
        mPhotoRect.set(drawable.getBounds());
        getImageMatrix().mapRect(mPhotoRect);
        mPhotoRect.offset(getPaddingLeft(), getPaddingTop());
        if (mPhotoRect.width() <= 0 || mPhotoRect.height() <= 0 || !mPhotoRect.contains(x, y)) {
            return false;
        }
        mOnPhotoTapListener.onPhotoTap(this, (x - mPhotoRect.left) / mPhotoRect.width(),
                (y - mPhotoRect.top) / mPhotoRect.height());
        return true;
    }
}
