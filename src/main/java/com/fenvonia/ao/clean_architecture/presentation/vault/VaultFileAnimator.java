/*
 * Animates a vault bottom bar around a clicked file item in three phases. showFirstItemAnimation
 * scales and slides the action view in from the clicked item's position while the background
 * slides in. showSecondItemAnimation fills an inflated copy of the selected item and either flies
 * it into the action view (file added) or fades it away (file removed), then calls the listener.
 * showEndItemAnimation slides the action view and background out and hides both when it ends. The
 * layout manager type chooses grid or list geometry and can be changed after construction; the
 * bar's layout must contain the three view IDs looked up in the constructor.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileClickInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.views.VaultBottomBar;

@SuppressWarnings("ConstantConditions")
public class VaultFileAnimator {

    /**
     * Duration in milliseconds for the background in/out animations and for each animation set
     * built here.
     */
    private static final int BOTTOM_ANIMATION_DURATION = 375;
    /**
     * Delay in milliseconds added to individual scale and translate children, so they begin after
     * their set has started.
     */
    private static final int ANIMATION_START_OFFSET = 75;

    private View mVBottomBackground;
    private FrameLayout mFLContent;
    private LinearLayout mLlActionView;
    private View mVSelectedItem;
    private OnAnimationCompleteListener onAnimationCompleteListener;
    private Animation mBottomBackgroundIn;
    private Animation mBottomBackgroundOut;
    /**
     * Compared with VaultFragment.GRID_LAYOUT_MANAGER and LINEAR_LAYOUT_MANAGER to pick grid or
     * list geometry.
     */
    private int mLayoutManagerType;

    public VaultFileAnimator(@NonNull OnAnimationCompleteListener onAnimationCompleteListener,
                             @NonNull VaultBottomBar vaultBottomBar, int mLayoutManagerType) {
        this.onAnimationCompleteListener = onAnimationCompleteListener;
        this.mLayoutManagerType = mLayoutManagerType;

        // The bar itself is made visible here; its background and action view are shown and hidden
        // separately by the animation listeners.
        vaultBottomBar.setVisibility(View.VISIBLE);

        //Find views by ID.
        findViews(vaultBottomBar);

        //Initializing the view which will visible on the top.
        initAnimatedView(vaultBottomBar);

        //Animations for background view.
        createBottomBackgroundAnimationIn();
        createBottomBackgroundAnimationOut();
    }

    //Find views by id.
    private void findViews(View view) {
        mVBottomBackground = view.findViewById(R.id.view_bottom_background);
        mFLContent = view.findViewById(R.id.fl_vault_content);
        mLlActionView = view.findViewById(R.id.ll_action_view);
    }

    //Initializing animated view(selected item view animated on top of clicked Item).
    private void initAnimatedView(View view) {
        // Inflated with mFLContent as parent but not attached, so it gets
        // FrameLayout.LayoutParams, which createAddAnimation casts.
        mVSelectedItem = LayoutInflater.from(view.getContext()).inflate(R.layout.list_item_vault_file_selected, mFLContent, false);
        mFLContent.addView(mVSelectedItem);
        // Adding the copy put it on top, so the action view is raised again to draw above it.
        mFLContent.bringChildToFront(mLlActionView);
        // INVISIBLE rather than GONE keeps the copy laid out, so calculateGridYScale can read its
        // height.
        mVSelectedItem.setVisibility(View.INVISIBLE);
    }

    //Creating in animation for bottom sheet background view.
    private void createBottomBackgroundAnimationIn() {
        mBottomBackgroundIn = AnimationUtils.loadAnimation(mFLContent.getContext(), R.anim.translate_vault_bottom_view_anim_in);
        mBottomBackgroundIn.setDuration(VaultFileAnimator.BOTTOM_ANIMATION_DURATION);
    }

    //Creating out animation for bottom sheet background view.
    private void createBottomBackgroundAnimationOut() {
        mBottomBackgroundOut = AnimationUtils.loadAnimation(mFLContent.getContext(), R.anim.translate_vault_bottom_view_anim_out);
        mBottomBackgroundOut.setDuration(VaultFileAnimator.BOTTOM_ANIMATION_DURATION);
        // The slide-out speeds up as it leaves.
        mBottomBackgroundOut.setInterpolator(new AccelerateInterpolator());
        mBottomBackgroundOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            //Hide the background when out animation finished.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Both views stay hidden until showFirstItemAnimation's start listener makes them
                // visible again.
                mLlActionView.setVisibility(View.INVISIBLE);
                mVBottomBackground.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setLayoutManagerType(int mLayoutManagerType) {
        this.mLayoutManagerType = mLayoutManagerType;
    }

    //Starting animation by scale and translate(of the selected item and background view).
    public void showFirstItemAnimation(@NonNull VaultFileClickInfo vaultFileClickInfo) {
        // True makes the set's interpolator apply to every child animation.
        AnimationSet animationSet = new AnimationSet(true);
        Animation translateAnimation;

        // Layout manager type 2 is the grid layout.
        if (mLayoutManagerType == VaultFragment.GRID_LAYOUT_MANAGER) {
            // Folder example: clicked height 100 and action view height 200 give a start Y scale
            // of 0.5; any non-folder uses a fixed 0.6.
            float scale = calculateGridYScale(vaultFileClickInfo, mLlActionView);
            // Width grows from half to full and height from the computed scale to full, pivoting
            // on the view's top-left corner.
            Animation scaleAnimation = new ScaleAnimation(0.5f, 1f, scale, 1f, 0, 0);

            // The view starts at the clicked item's offset and ends at its laid-out position (0,
            // 0).
            translateAnimation = new TranslateAnimation(vaultFileClickInfo.getXPosition(), 0,
                    getGridYViewPosition(vaultFileClickInfo, scale, mLlActionView), 0);

            animationSet.addAnimation(scaleAnimation);
        } else {
            // Example: clicked item at y 300, action view at y 1000, so the view starts 700 px
            // higher and slides down into place.
            translateAnimation = new TranslateAnimation(vaultFileClickInfo.getXPosition(), 0,
                    vaultFileClickInfo.getYPosition() - mLlActionView.getY(), 0);
        }

        // Only the slide is delayed; in grid mode the scale starts at once.
        translateAnimation.setStartOffset(ANIMATION_START_OFFSET);
        // Set on the set, this duration replaces the durations of its children.
        animationSet.setDuration(BOTTOM_ANIMATION_DURATION);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The out animation leaves these views INVISIBLE and GONE, so they must be shown
                // again when the in animation starts.
                mLlActionView.setVisibility(View.VISIBLE);
                mVBottomBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLlActionView.startAnimation(animationSet);
        // setAnimation does not start an animation itself, unlike startAnimation; this start time
        // makes it run from the next drawn frame, alongside the action view.
        mBottomBackgroundIn.setStartTime(Animation.START_ON_FIRST_FRAME);
        mVBottomBackground.setAnimation(mBottomBackgroundIn);
    }

    public void showSecondItemAnimation(@NonNull VaultFileClickInfo vaultFileClickInfo) {
        //noinspection ConstantConditions
        float scale = mFLContent.getResources().getDisplayMetrics().density;
        // The copy is filled before its animation starts so the correct name and time are visible
        // on the first frame.
        populateSelectedView(vaultFileClickInfo.getFile());

        AnimationSet animationSet;
        if (vaultFileClickInfo.isFileAdded()) {
            animationSet = createAddAnimation(scale, vaultFileClickInfo);
        } else {
            animationSet = createRemoveAnimation(scale);
        }

        // Applies one duration to whichever set was built, overriding its children.
        animationSet.setDuration(BOTTOM_ANIMATION_DURATION);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mVSelectedItem.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after either the add or the remove animation, so the listener is notified
                // in both cases.
                mVSelectedItem.setVisibility(View.INVISIBLE);
                onAnimationCompleteListener.onVaultBottomAnimationCompleted();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mVSelectedItem.startAnimation(animationSet);
    }

    //Populating a selected view for animation.
    private void populateSelectedView(@NonNull VaultFile vaultFile) {
        TextView tvSelectedFileName = mVSelectedItem.findViewById(R.id.htv_list_item_vault_selected_file_name);
        TextView  tvSelectedTime = mVSelectedItem.findViewById(R.id.htv_list_item_vault_selected_file_modified_time);
        tvSelectedFileName.setText(vaultFile.getName());
        // The modified time is only shown for the list layout (type 1).
        if (mLayoutManagerType != VaultFragment.LINEAR_LAYOUT_MANAGER) {
            tvSelectedTime.setVisibility(View.GONE);
        } else {
            tvSelectedTime.setVisibility(View.VISIBLE);
        }
    }

    private AnimationSet createAddAnimation(float scale, VaultFileClickInfo vaultFileClickInfo) {
        // With density 2: Y distance 30 px, X distance 56 px, and the copy is placed 30 px below
        // the action view's top.
        float translateYDistance = 15f * scale;
        float translateXDistance = 28f * scale;
        float yViewPosition = mLlActionView.getY() + translateYDistance;

        AnimationSet animationSet = new AnimationSet(true);
        // The copy is moved to this Y and centred horizontally; both translations below are
        // measured from this position.
        mVSelectedItem.setY(yViewPosition);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVSelectedItem.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        mVSelectedItem.setLayoutParams(lp);

        ScaleAnimation scaleAnimation;
        TranslateAnimation translateAnimation;

        if (mLayoutManagerType == VaultFragment.GRID_LAYOUT_MANAGER) {
            float fileItemScale = calculateGridYScale(vaultFileClickInfo, mVSelectedItem);
            // Shrinks to 84% width and 90% height with pivot (0, yViewPosition); in grid mode it
            // starts from half width and the clicked item's Y scale.
            scaleAnimation = new ScaleAnimation(0.5f, .84f, fileItemScale, 0.9f, 0, yViewPosition);
            // Ends shifted 28 dp right and 15 dp up from the copy's set position.
            translateAnimation = new TranslateAnimation(vaultFileClickInfo.getXPosition(), translateXDistance,
                    getGridYViewPosition(vaultFileClickInfo, fileItemScale, mVSelectedItem),
                    -translateYDistance);
        } else {
            scaleAnimation = new ScaleAnimation(1f, .84f, 1f, 0.9f, 0, yViewPosition);
            // List mode starts at the clicked item's Y relative to the copy's new Y, at full size.
            translateAnimation = new TranslateAnimation(vaultFileClickInfo.getXPosition(), translateXDistance,
                    vaultFileClickInfo.getYPosition() - yViewPosition,
                    -translateYDistance);
        }

        // Both children wait the same offset, so the scale and the slide stay in step.
        scaleAnimation.setStartOffset(ANIMATION_START_OFFSET);
        translateAnimation.setStartOffset(ANIMATION_START_OFFSET);

        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        return animationSet;
    }

    private float calculateGridYScale(VaultFileClickInfo vaultFileClickInfo, View viewToAnim) {
        // Gives the ratio that makes the view as tall as the clicked folder; non-folders always
        // get 0.6.
        return vaultFileClickInfo.getFile().isFolder() ? (float) vaultFileClickInfo.getHeight() / viewToAnim.getHeight() : 0.6f;
    }

    private float getGridYViewPosition(VaultFileClickInfo vaultFileClickInfo, float yScale, View viewToAnim) {
        // Folders align the view's top with the clicked item's top; files align the bottoms.
        // Example: click y 400, height 150, view y 1000, height 200, scale 0.6 gives 400 − 1000 +
        // 150 − 120 = −570, so the 120 px-tall scaled view ends at −450, the clicked item's
        // bottom.
        return vaultFileClickInfo.getFile().isFolder()
                ? vaultFileClickInfo.getYPosition() - viewToAnim.getY()
                : vaultFileClickInfo.getYPosition() - viewToAnim.getY() + vaultFileClickInfo.getHeight() - viewToAnim.getHeight() * yScale;
    }

    private AnimationSet createRemoveAnimation(float scale) {
        AnimationSet animationSet = new AnimationSet(true);

        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        // Start and end are equal, so the copy stays at 85% by 80% of its size, centred,
        // throughout the fade.
        Animation scaleAnimation = new ScaleAnimation(0.85f, 0.85f, 0.8f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // With density 2 the copy rises from 30 px to 200 px above its position; the int cast
        // drops any fraction of the end value.
        Animation translateAnimation = new TranslateAnimation(0, 0, -(15f * scale), -(int) (scale * 100));
        animationSet.setInterpolator(new DecelerateInterpolator());

        animationSet.addAnimation(fadeOutAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    public void showEndItemAnimation() {
        // The same Animation object drives both views, and its listener hides both when it ends.
        mLlActionView.startAnimation(mBottomBackgroundOut);
        mVBottomBackground.setAnimation(mBottomBackgroundOut);
    }

    /**
     * Called once the second animation (add or remove) has finished.
     */
    public interface OnAnimationCompleteListener {
        void onVaultBottomAnimationCompleted();
    }
}
