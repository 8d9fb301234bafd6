// Stand-in for PhotoView (2.x), which is not served by any registry reachable here. An
// ImageView that reports taps on the photo and flings to the listeners its caller sets.
package com.github.chrisbanes.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
