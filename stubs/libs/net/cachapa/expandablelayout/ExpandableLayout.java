// Stand-in for ExpandableLayout (2.x), which is not served by any registry reachable here. A
// FrameLayout that expands to its children's height and collapses to nothing, animating the
// height, as its caller asks. It starts collapsed.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private static final int DURATION_MS = 300;

    private boolean mExpanded;
    // Shown share of the full height: 0 collapsed, 1 expanded, in between while animating.
    private float mExpansion;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Expands when collapsed (or collapsing) and collapses when expanded (or expanding).
     */
    public void toggle() {
        mExpanded = !mExpanded;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mExpansion, mExpanded ? 1f : 0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(DURATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setExpansion(float expansion) {
        if (mExpansion == expansion) {
            return;
        }
        mExpansion = expansion;
        // Children are hidden while nothing of them is shown, so they take no focus or touches.
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(mExpansion == 0f ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int shownHeight = Math.round(getMeasuredHeight() * mExpansion);
        setMeasuredDimension(getMeasuredWidth(), shownHeight);
    }
}
