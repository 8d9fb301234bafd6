/*
 * Slides preview chrome vertically: the toolbar enters from above and the bottom view from below,
 * each over 150 ms, and each dismissal starts after a 50 ms delay.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview.utils;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class PreviewAnimator {

    public static final int DURATION_ANIMATION_SLIDING = 150;
    public static final int DELAY_ANIMATION_SLIDING_OUT = 50;

    public void showToolbar(@NonNull View targetView) {
        // Jumps the view one full height up, then animates it back by that height; for a 120 px
        // toolbar the translation goes from -120 to 0. A height of 0 before layout produces no
        // motion.
        ViewCompat.setTranslationY(targetView, -targetView.getHeight());
        ViewCompat.animate(targetView).translationYBy(targetView.getHeight()).setDuration(DURATION_ANIMATION_SLIDING).setStartDelay(0).start();
    }

    public void dismissToolbar(@NonNull View targetView) {
        // translationYBy is relative to the translation when the animation starts, so the view is
        // expected to be at rest at 0 and ends exactly one height offscreen.
        ViewCompat.animate(targetView).translationYBy(-targetView.getHeight()).setDuration(DURATION_ANIMATION_SLIDING).setStartDelay(DELAY_ANIMATION_SLIDING_OUT).start();
    }

    public void showBottomView(@NonNull View targetView) {
        ViewCompat.setTranslationY(targetView, targetView.getHeight());
        ViewCompat.animate(targetView).translationYBy(-targetView.getHeight()).setDuration(DURATION_ANIMATION_SLIDING).setStartDelay(0).start();
    }

    public void dismissBottomView(@NonNull View targetView) {
        ViewCompat.animate(targetView).translationYBy(targetView.getHeight()).setDuration(DURATION_ANIMATION_SLIDING).setStartDelay(DELAY_ANIMATION_SLIDING_OUT).start();
    }
}
