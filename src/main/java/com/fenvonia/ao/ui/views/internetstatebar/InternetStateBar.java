/*
 * Shows and hides a connection-status banner inside a chosen container as network states arrive.
 * make picks the container: an existing InternetStateView keeps its current parent, and otherwise
 * findSuitableParent walks from the given view to a ViewGroup and a new banner is inflated
 * unattached. handleState filters each state through mustHandleState and restyles the banner. It
 * then either inserts the banner and slides it down once it has been laid out, or slides it up
 * after a delay and removes it. Whether the banner is shown is read from the container's child
 * list, and isAnimatingSlideOut marks a pending removal that a new disconnect cancels at once.
 */
package com.fenvonia.ao.ui.views.internetstatebar;

import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;

public class InternetStateBar {

    /**
     * The banner view. It belongs to mTargetParent only while shown, so its presence in that child
     * list is the shown or hidden state.
     */
    private final InternetStateView mView;
    /**
     * Container the banner is added to and removed from. It is fixed at construction.
     */
    private final ViewGroup mTargetParent;
    private static final int DURATION_ANIMATION_SLIDING = 500;

    /**
     * 2000 ms, which is the 1500 ms start delay plus the 500 ms slide of dismissInternal: the
     * total time from a connect until the banner is gone.
     */
    public static final int DURATION_ANIMATING_SLIDING_OUT = 4 * DURATION_ANIMATION_SLIDING;
    /**
     * 1500 ms during which the Connected banner stays visible before it slides up.
     */
    private static final int DELAY_ANIMATION_SLIDING_OUT = 3 * DURATION_ANIMATION_SLIDING;
    /**
     * True from the start of dismissInternal until its animation ends or cancelSlideOut runs.
     */
    private boolean isAnimatingSlideOut;

    private InternetStateBar(ViewGroup targetParent) {
        mTargetParent = targetParent;
        // Inflated with attachToRoot false, so the parent only supplies layout params. The view
        // joins the container only in showInternal.
        mView = (InternetStateView) LayoutInflater.from(mTargetParent.getContext())
                .inflate(R.layout.view_internet_state_container, mTargetParent, false);
    }

    private InternetStateBar(InternetStateView view) {
        // Reuses a banner already in the hierarchy, so its current parent becomes the target.
        mTargetParent = (ViewGroup) view.getParent();
        mView = view;
    }

    public static InternetStateBar make(View currentView) {
        if (currentView instanceof InternetStateView) {
            return new InternetStateBar((InternetStateView) currentView);
        }
        // Any other view gets a new banner, meant for the nearest container found by walking from
        // that view.
        ViewGroup nearestSuitableContainer = findSuitableParent(currentView);
        return new InternetStateBar(nearestSuitableContainer);
    }

    @Nullable
    private static ViewGroup findSuitableParent(View view) {
        // For a CoordinatorLayout the banner goes into its first child. When that child is a
        // NestedScrollView, it goes into the scroll view's own first child instead.
        if (view instanceof CoordinatorLayout) {
            CoordinatorLayout container = (CoordinatorLayout) view;
            if (container.getChildAt(0) instanceof NestedScrollView) {
                return (ViewGroup) ((NestedScrollView) container.getChildAt(0)).getChildAt(0);
            } else {
                return (ViewGroup) container.getChildAt(0);
            }
        }

        // A ScrollView is descended into because it holds a single child. A plain view is replaced
        // by the first child of its parent, or by the parent itself when the view is that first
        // child, until a ViewGroup is reached.
        do {
            if (view instanceof ViewGroup) {
                if (view instanceof ScrollView) {
                    ScrollView scrollView = (ScrollView) view;
                    if (scrollView.getChildCount() == 0) {
                        return scrollView;
                    } else {
                        view = scrollView.getChildAt(0);
                    }
                } else {
                    return (ViewGroup) view;
                }
            } else {
                ViewParent parent = view.getParent();
                View first = parent instanceof ViewGroup ? ((ViewGroup) parent).getChildAt(0) : null;
                view = first == view ? (View) parent : first;
            }
        } while (view != null);
        // Reached when a plain view has no ViewGroup parent: first becomes null, it differs from
        // view, so view becomes null and the loop ends.
        return null;
    }

    @Nullable
    private static ViewGroup findAppBarLayout(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup container;
            if (view instanceof ScrollView) {
                container = (ViewGroup) ((ScrollView) view).getChildAt(0);
                if (container == null) {
                    return null;
                }

            } else {
                container = (ViewGroup) view;
            }

            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof AppBarLayout) {
                    return (ViewGroup) container.getChildAt(i);
                }
            }
        }
        return null;
    }

    public boolean isShown() {
        // True while the banner is attached to the container, whatever its animation or
        // visibility.
        return mTargetParent.indexOfChild(mView) != -1;
    }

    /**
     * DISCONNECTED or SUSPENDED restyles and shows the banner only if it is not already in the
     * container. CONNECTED restyles it and starts the delayed dismissal only if it is. CONNECTING
     * and other states change nothing.
     */
    public void handleState(NetworkInfo.State state) {
        if (!mustHandleState(state)) {
            return;
        }
        // Restyling comes first, so the banner already carries the new message when it slides in,
        // or while it waits to slide out.
        mView.updateState(state);
        if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.SUSPENDED) {
            showInternal();
        } else if (state == NetworkInfo.State.CONNECTED) {
            dismissInternal();

        } else if (state == NetworkInfo.State.CONNECTING) {

        }

    }

    /**
     * Also has a side effect: a disconnect during a pending slide-out first cancels it, which
     * removes the banner, so the check below passes and the banner is shown again. Example: a
     * connect starts the 1500 ms delay, and a disconnect 600 ms later cancels it, removes the
     * banner and returns true.
     */
    private boolean mustHandleState(NetworkInfo.State state) {
        if (state == NetworkInfo.State.CONNECTED) {
            return mTargetParent.indexOfChild(mView) != -1;
        } else if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.SUSPENDED) {
            if (isAnimatingSlideOut) {
                cancelSlideOut();
            }
            return mTargetParent.indexOfChild(mView) == -1;
        } else if (state == NetworkInfo.State.CONNECTING) {
            return false;
        }
        return false;
    }

    private void showInternal() {
        // The view is added before its layout pass, so its height is not known yet; the slide-in
        // waits for the first onLayout.
        mTargetParent.addView(mView, getInsertPosition());
        mView.setOnLayoutChangedListener(new InternetStateView.OnLayoutChangedListener() {
            @Override
            public void onLayoutChanged(View v, int left, int top, int right, int bottom) {
                // Cleared first so that later layouts of the banner do not restart the slide.
                mView.setOnLayoutChangedListener(null);
                // Starts one full height above its slot, then moves down by the same height to end
                // at translation 0. For example, a 48 px banner goes from -48 to 0 over 500 ms.
                ViewCompat.setTranslationY(mView, -mView.getHeight());
                ViewCompat.animate(mView).translationYBy(mView.getHeight())
                        .setDuration(DURATION_ANIMATION_SLIDING).setStartDelay(0)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                super.onAnimationEnd(view);
                            }
                        }).start();
            }
        });
    }

    private int getInsertPosition() {
        // Inside an AppBarLayout the banner goes after all existing children; in any other
        // container it goes first.
        return mTargetParent instanceof AppBarLayout ? mTargetParent.getChildCount() : 0;
    }

    private void dismissInternal() {
        // Set before the animation starts, so a disconnect that arrives during the delay or the
        // slide cancels it.
        isAnimatingSlideOut = true;
        // Waits 1500 ms, then slides up by the banner's height over 500 ms.
        ViewCompat.animate(mView).translationYBy(-mView.getHeight())
                .setDuration(DURATION_ANIMATION_SLIDING).setStartDelay(DELAY_ANIMATION_SLIDING_OUT)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        isAnimatingSlideOut = false;
                        // Undoes the upward offset before the view is removed.
                        ViewCompat.setTranslationY(mView, mView.getTranslationY() + mView.getHeight());
                        InternetStateBar.this.onViewDismissed();
                    }
                }).start();
    }

    private void cancelSlideOut() {
        // Clearing the listener before cancel keeps the end callback from running, so removal
        // happens once, here.
        ViewCompat.animate(mView).setListener(null).cancel();
        isAnimatingSlideOut = false;
        onViewDismissed();
    }

    private void onViewDismissed() {
        // Removes the banner from whatever parent holds it, and does nothing if it is already
        // detached.
        ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mView);
        }
    }

    public boolean isAnimatingSlideOut() {
        return isAnimatingSlideOut;
    }


    /**
     * Preview Version **************
     **/
    public void handleStateForPreview(NetworkInfo.State state) {
        // Preview variant of handleState. Filtering and dismissal are the same, but it uses the
        // translucent preview colors and appends the banner after all children, offset by the
        // preview toolbar height.
        if (!mustHandleState(state)) {
            return;
        }
        mView.updateStateForPreview(state);
        if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.SUSPENDED) {
            showInternalForPreview();
        } else if (state == NetworkInfo.State.CONNECTED) {
            dismissInternal();

        } else if (state == NetworkInfo.State.CONNECTING) {

        }
    }

    private void showInternalForPreview() {
        mTargetParent.addView(mView, getInsertPositionForPreview());
        mView.setOnLayoutChangedListener(new InternetStateView.OnLayoutChangedListener() {
            @Override
            public void onLayoutChanged(View v, int left, int top, int right, int bottom) {
                mView.setOnLayoutChangedListener(null);
                // Starts toolbar-height lower than the usual off-screen position, so after moving
                // down by its height it rests at the toolbar height. Example: a 48 px banner with
                // a 56 px toolbar goes from 8 to 56.
                ViewCompat.setTranslationY(mView, -mView.getHeight() + PreviewViewerActivity.mToolbarHeight);
                ViewCompat.animate(mView).translationYBy(mView.getHeight())
                        .setDuration(DURATION_ANIMATION_SLIDING).setStartDelay(0)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                super.onAnimationEnd(view);
                            }
                        }).start();
            }
        });
    }

    private int getInsertPositionForPreview() {
        // Always last, whatever the container type.
        return mTargetParent.getChildCount();
    }

    /**
     * INVISIBLE rather than GONE keeps the banner's space in the layout. The banner stays
     * attached, so isShown and handleState are unaffected.
     */
    public void setViability(boolean show) {
        if (show) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.INVISIBLE);

        }
    }

    public void setRightMargin(int rightMargin) {
        // Requires the banner's layout params to be FrameLayout.LayoutParams. setLayoutParams
        // reapplies them so the new margin takes effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
        params.rightMargin = rightMargin;
        mView.setLayoutParams(params);
    }
}
