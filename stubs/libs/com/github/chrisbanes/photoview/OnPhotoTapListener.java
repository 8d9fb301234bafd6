// Stand-in for PhotoView (2.x), which is not served by any registry reachable here. An
// ImageView that reports taps on the photo and flings to the listeners its caller sets.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * @param x where the photo was tapped, as a fraction of its shown width from its left edge
     * @param y the same, of its shown height from its top edge
     */
    void onPhotoTap(ImageView view, float x, float y);
}
