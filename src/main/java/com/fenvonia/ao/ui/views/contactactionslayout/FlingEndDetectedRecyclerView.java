package com.fenvonia.ao.ui.views.contactactionslayout;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * Inner list within the Parent scrolling View.
 * Default implementation of RecyclerView with possibility to return scrollY Value
 */

public class FlingEndDetectedRecyclerView extends RecyclerView{

    private static final String TAG = "FlingEndDetectedRecyclerView";
    private ContactActionsLayout mCalLinear;
    private OverlappingBehavior mCalLinearBehavior;
    private int mRealScrollY;

    public FlingEndDetectedRecyclerView(Context context) {
        this(context, null);
    }

    public FlingEndDetectedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingEndDetectedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return custom implementation of scrollY (accumulated from all scroll events) used to understand
     * whether to show/hide the linear ContactActionsLayout.
     */
    public int getRealScrollY() {
        return mRealScrollY;
    }

    /**
     * dy is summed across every callback. The result is a position estimate, not the scrollY of
     * the view.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        // Custom implementation of the ScrollY. All values from previous positions should be remembered
        mRealScrollY += dy;

        if(mCalLinearBehavior != null){
            // Position 0 is visible with no delta while the sum is past the threshold, so the sum
            // is stale and is reset to 0.
            if(isListJumpedToTop(dy)){
                // The list is at the top, reset the custom scrollY
                mRealScrollY = 0;
            }
            // Send Y of RecyclerView for Animation
            mCalLinearBehavior.onNestedScroll(mCalLinear, mRealScrollY);
        }
    }

    /**
     * Checks whether the list was moved to the top without a scroll delta while the stored
     * scrollY is still beyond the scroll threshold.
     */
    private boolean isListJumpedToTop(int dy) {
        return mRealScrollY > mCalLinearBehavior.getScrollThresholdWithOffset() &&
                dy == 0 &&
                ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The lookup runs once per attach, after an item is laid out. It needs a CoordinatorLayout ancestor whose direct
        // child is a ContactActionsLayout with an OverlappingBehavior. If several match, the last
        // one wins.
        if (mCalLinearBehavior == null) {
            // Get behavior for further manipulation from the parent
            ViewGroup parent = (ViewGroup) getParent();
            while (!(parent instanceof CoordinatorLayout)) {
                parent = (ViewGroup) parent.getParent();
            }

            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ContactActionsLayout) {
                    mCalLinear = ((ContactActionsLayout) child);
                    mCalLinearBehavior = (OverlappingBehavior) ((CoordinatorLayout.LayoutParams) child.getLayoutParams())
                            .getBehavior();
                }
            }

            View view = getLayoutManager().getChildAt(0);
            if (view == null) {
                // No item is laid out yet, so the lookup runs again at the next layout.
                mCalLinearBehavior = null;
                return;
            }
            // The bottom of the first laid-out item becomes the threshold.
            mCalLinearBehavior.setScrollThreshold(view.getBottom());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing these makes the next attach look up the behaviour again and recompute the
        // threshold.
        mCalLinear = null;
        mCalLinearBehavior = null;
    }
}
