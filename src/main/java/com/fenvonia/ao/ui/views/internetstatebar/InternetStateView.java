/*
 * Banner view whose message and colors follow a network state, with a normal and a translucent
 * preview palette that share text colors and messages. Its TextView is looked up once inflation
 * finishes, and updateState uses it. Each layout pass is reported to an optional listener, which
 * InternetStateBar uses to learn the banner's height before animating.
 */
package com.fenvonia.ao.ui.views.internetstatebar;

import android.content.Context;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;

public class InternetStateView extends FrameLayout {

    private static final String DISCONNECTED = "No Internet Connection";
    private static final String CONNECTED = "Connected";

    private static final int CONNECTED_BACKGROUND = Color.parseColor("#97D9AF");
    /**
     * Each preview color puts an alpha byte in front of the matching opaque color, keeping the hue
     * while letting content behind show through.
     */
    private static final int CONNECTED_BACKGROUND_PREVIEW = Color.parseColor("#7797d9af");
    private static final int CONNECTED_TEXT_COLOR = Color.parseColor("#2F5D43");

    private static final int DISCONNECTED_BACKGROUND = Color.parseColor("#102231");
    private static final int DISCONNECTED_BACKGROUND_PREVIEW = Color.parseColor("#98102231");
    private static final int DISCONNECTED_TEXT_COLOR = Color.parseColor("#ffffff");


    private TextView mTvMessage;
    /**
     * Called from every onLayout, not only the first; a receiver that needs just one call clears
     * it itself.
     */
    private OnLayoutChangedListener mOnLayoutChangedListener;

    public InternetStateView(Context context) {
        this(context, null);
    }

    public InternetStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutChangedListener(OnLayoutChangedListener onLayoutChangedListener) {
        this.mOnLayoutChangedListener = onLayoutChangedListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resolved after inflation. updateStateInternal dereferences it, so the inflated layout
        // must contain this id.
        mTvMessage = (TextView) findViewById(R.id.tv_internet_state_message);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are laid out, so getHeight already holds the new height.
        if (mOnLayoutChangedListener != null) {
            mOnLayoutChangedListener.onLayoutChanged(this, l, t, r, b);
        }
    }

    /**
     * SUSPENDED shares the disconnected look. CONNECTING and other states leave the banner as it
     * was.
     */
    void updateState(NetworkInfo.State state) {
        if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.SUSPENDED) {
            updateStateInternal(DISCONNECTED_BACKGROUND, DISCONNECTED_TEXT_COLOR, DISCONNECTED);
        } else if (state == NetworkInfo.State.CONNECTED) {
            updateStateInternal(CONNECTED_BACKGROUND, CONNECTED_TEXT_COLOR, CONNECTED);
        } else if (state == NetworkInfo.State.CONNECTING) {

        }
    }

    private void updateStateInternal(int backgroundColor, int textColor, String message) {
        setBackgroundColor(backgroundColor);
        mTvMessage.setTextColor(textColor);
        mTvMessage.setText(message);
    }

    /**
     * Package-private, so only code in this package can implement or register a listener.
     */
    interface OnLayoutChangedListener {
        void onLayoutChanged(View view, int left, int top, int right, int bottom);
    }


    /**
    Preview version
     **/

    void updateStateForPreview(NetworkInfo.State state) {
        if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.SUSPENDED) {
            updateStateInternal(DISCONNECTED_BACKGROUND_PREVIEW, DISCONNECTED_TEXT_COLOR, DISCONNECTED);
        } else if (state == NetworkInfo.State.CONNECTED) {
            updateStateInternal(CONNECTED_BACKGROUND_PREVIEW, CONNECTED_TEXT_COLOR, CONNECTED);
        } else if (state == NetworkInfo.State.CONNECTING) {

        }
    }


}
