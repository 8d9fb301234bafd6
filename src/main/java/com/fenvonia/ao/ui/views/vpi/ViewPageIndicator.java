/*
 * Draws one circle per page of the followed ViewPager in a horizontal row centred in the padded
 * content area, filling the circle of the current page and outlining the rest. setViewPager hooks
 * a page-change listener that stores the selected page and redraws. onMeasure and onDraw both read
 * the page count live through getPageCount, so a changed adapter count shows after the next
 * layout. With no pager or no adapter the count is zero: nothing is drawn, and the measured width
 * shrinks to the stroke width plus padding.
 */
package com.fenvonia.ao.ui.views.vpi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenvonia.ao.R;

/**
 * A row of dots, one per page of a ViewPager, centred in the view. The dot of the current page is
 * filled, the others are outlined.
 */
public class ViewPageIndicator extends View {

    private static final float RADIUS_DP = 4f;
    private static final float GAP_DP = 8f;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private int mCurrentPage;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            invalidate();
        }
    };

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to pixels with the screen density; at density 2 the radius is 8 px and the
        // gap 16 px.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, getResources().getDisplayMetrics());
        mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP, getResources().getDisplayMetrics());
        int color = ContextCompat.getColor(context, R.color.scheme_color_main);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(color);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on the circle's edge, so outlined dots reach half a stroke beyond
        // mRadius; onMeasure adds one full stroke width to cover both sides.
        mStrokePaint.setStrokeWidth(mRadius / 3);
        mStrokePaint.setColor(color);
    }

    /**
     * Follows the pager from now on. Its adapter must be set first, since the page count is read
     * from it.
     */
    public void setViewPager(@NonNull ViewPager viewPager) {
        // Detaches from the previous pager so its page changes no longer move the dot.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mCurrentPage = viewPager.getCurrentItem();
        // The new pager may have a different page count, which changes the measured width.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return (mViewPager == null || mViewPager.getAdapter() == null) ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Dots plus the gaps between them plus one stroke. With 3 pages, radius 8, gap 16 and
        // stroke 8/3: 48 + 32 + 2.67 = 82.67, rounded up to 83 px.
        int dotsWidth = (int) Math.ceil(count * 2 * mRadius + Math.max(0, count - 1) * mGap + mStrokePaint.getStrokeWidth());
        int dotsHeight = (int) Math.ceil(2 * mRadius + mStrokePaint.getStrokeWidth());
        setMeasuredDimension(
                resolveSize(dotsWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotsHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centre of the first dot: the row is centred in the content width. With content 100 and
        // row 80 the offset is 10, so the first centre is at paddingLeft + 18. A row wider than
        // the content gives a negative offset and is clipped on both sides.
        float cx = getPaddingLeft() + (contentWidth - rowWidth) / 2 + mRadius;
        float cy = getPaddingTop() + contentHeight / 2;
        for (int page = 0; page < count; page++) {
            canvas.drawCircle(cx, cy, mRadius, page == mCurrentPage ? mFillPaint : mStrokePaint);
            // Moves to the next dot's centre: one diameter plus one gap.
            cx += 2 * mRadius + mGap;
        }
    }
}
