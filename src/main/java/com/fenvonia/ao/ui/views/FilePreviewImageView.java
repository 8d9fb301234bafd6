/*
 * Image view that clips everything it draws to a rounded rectangle covering the whole view. The
 * corner radius comes from a dimension resource read once in init, which every constructor calls.
 */
package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvonia.ao.R;

public class FilePreviewImageView extends ImageView {
    private Path mClipPath;
    private RectF mRect;
    private float mRadius;

    public FilePreviewImageView(Context context) {
        super(context);
        init();
    }

    public FilePreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilePreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect and path are reused across frames to avoid allocating in onDraw. The clip is
        // set before super.onDraw so the image is drawn inside it.
        mRect.set(0, 0, getWidth(), getHeight());
        // rebuild the clip so it follows the current size instead of accumulating
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(mClipPath);

        super.onDraw(canvas);
    }

    private void init() {
        mClipPath = new Path();
        mRect = new RectF();
        mRadius = getResources().getDimension(R.dimen.file_preview_rounded_rect_corners);

    }
}
