package com.fenvonia.ao.ui.views.contactactionslayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Px;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior for manipulating UI of Overlapping Layout on scrollY events
 */

public class OverlappingBehavior extends CoordinatorLayout.Behavior<ContactActionsLayout> {

    private static final String TAG = "OverlappingBehavior";
    private static final int DURATION_ANIMATION_SLIDING = 300;
    @Px
    private static final int OVERLAPPING_OFFSET = 50;
    private static final int DIRECTION_UP = 2;
    private static final int DIRECTION_DOWN = 3;
    private static final int DIRECTION_UNDEFINED = 1;
    private ObjectAnimator mAnimator;
    private int mLastDirection = DIRECTION_UNDEFINED;

    @Px
    private int mScrollThreshold;

    public OverlappingBehavior() {
    }

    public OverlappingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, ContactActionsLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        return true;
    }

    public void setScrollThreshold(int scrollThreshold) {
        // The offset makes the bar slide in early. For example, a first-item bottom of 400 gives a
        // threshold of 350.
        mScrollThreshold = scrollThreshold - OVERLAPPING_OFFSET;
    }

    /**
     * @return Scroll threshold value with Overlapping offset added.
     * Used to check if details are scrolled to first item
     */
    public int getScrollThresholdWithOffset(){
        // This gives back the unshifted value, 400 in the example above.
        return mScrollThreshold + OVERLAPPING_OFFSET;
    }

    /*********************************************************
     * Animation
     ********************************************************/

    public void onNestedScroll(ContactActionsLayout child, int realScrollY) {
        if (realScrollY > mScrollThreshold) { // Scrolled down
            // The slide runs once per crossing. It begins UNDEFINED, so scrolling near the top
            // before any crossing does nothing.
            if (mLastDirection != DIRECTION_DOWN) { // Animation was not fired yet
                mLastDirection = DIRECTION_DOWN;
                animateOverlapBehavior(child, 0f);
            }
        } else { // Scrolled up (returned to the top or in the middle)
            // The slide back up runs only after a downward crossing has shown the bar.
            if (mLastDirection == DIRECTION_DOWN) { // ScrollThreshold was crossed in "scrolled down" direction
                mLastDirection = DIRECTION_UP;
                animateOverlapBehavior(child, -child.getHeight());
            } // else scrolling on the top up when animation was already fired

        }
    }

    private void animateOverlapBehavior(View view, float translationY) {
        // A running slide is cancelled so two animators never drive translationY together. The new
        // slide starts from the current translation.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY)
                .setDuration(DURATION_ANIMATION_SLIDING);
        mAnimator.start();
    }
}
