/*
 * Reads the theme's list divider once, reserves space for it in each item's offsets, and draws it
 * into that space. getItemOffsets adds the divider's intrinsic height below each item, or its
 * width to the right, and onDraw places it at the matching edge of each child, across the padded
 * width or height minus the margin. With no divider in the theme, nothing is reserved and nothing
 * is drawn.
 */
package com.fenvonia.ao.utils.item_decorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the theme's list divider after every row of a vertical list, or after every column of a
 * horizontal one. The long form can inset the divider by a margin at both ends.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than VERTICAL is handled as horizontal.
     */
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private static final int[] ATTRS = {android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mMargin;
    /**
     * Filled anew for each child on every draw.
     */
    private final Rect mBounds = new Rect();

    public DividerItemDecoration(@NonNull Context context, int orientation) {
        this(context, orientation, false, 0);
    }

    /**
     * @param withMargins whether the divider is inset at both ends
     * @param marginDp    the inset in dp
     */
    public DividerItemDecoration(@NonNull Context context, int orientation, boolean withMargins, int marginDp) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is released once the drawable has been read; the drawable itself is kept.
        a.recycle();
        mOrientation = orientation;
        // Converted from dp to pixels and truncated; for example, 16 dp at density 2.0 gives 32
        // px.
        mMargin = withMargins
                ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, context.getResources().getDisplayMetrics())
                : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Saving and restoring leave the canvas state as it was for other drawing.
        canvas.save();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include the offsets from getItemOffsets, so their bottom or
            // right edge lies at the end of the reserved space.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                // Adding the translation makes the divider follow an item during animations.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // For example, a bottom edge at 200 and an intrinsic height of 2 give a divider
                // from 198 to 200, which exactly fills the reserved space.
                int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(parent.getPaddingLeft() + mMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mMargin, bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, parent.getPaddingTop() + mMargin,
                        right, parent.getHeight() - parent.getPaddingBottom() - mMargin);
            }
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero offsets here match onDraw, which draws nothing without a divider.
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
