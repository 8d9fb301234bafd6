/*
 * Builds one circular contact action: an icon over a background image, plus a label that starts
 * hidden. The whole frame gets the theme's selectable-item background for touch feedback.
 * setLabelText reveals the label, setIcon swaps the image, and enableOption switches the enabled
 * state and the label colour together.
 */
package com.fenvonia.ao.ui.views.contactactionslayout;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

@SuppressWarnings("unused")
public class ContactActionRoundView extends FrameLayout {

    private static final String TAG = "ContactActionRoundView";
    private ImageView mIvIcon;
    private ImageView mIvBackground;
    private HelveticaNeueTextView mTvLabel;

    public ContactActionRoundView(Context context) {
        this(context, null);
    }

    public ContactActionRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactActionRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_contact_round_action, this);

        TypedValue outValue = new TypedValue();
        // With resolveRefs true, outValue.resourceId holds the drawable's id, which
        // setBackgroundResource needs instead of the attribute itself.
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);

        mIvIcon = (ImageView) findViewById(R.id.iv_contact_action_view_icon);
        mIvBackground = (ImageView) findViewById(R.id.iv_contact_action_view_background);
        mTvLabel = (HelveticaNeueTextView) findViewById(R.id.htv_contact_action_view_label);
        // GONE rather than INVISIBLE, so a view that never gets setLabelText keeps no empty label
        // space.
        mTvLabel.setVisibility(View.GONE);
        mTvLabel.setTextColor(AOApplication.getApplication(context).getThemeManager().getColor());
    }

    public void setLabelText(String label) {
        mTvLabel.setVisibility(View.VISIBLE);
        mTvLabel.setText(label);
    }

    public void setIcon(@DrawableRes int iconResId) {
        mIvIcon.setImageResource(iconResId);
    }

    /**
     * Use this rather than setEnabled, which is not overridden and would leave the background
     * image and label colour as they were. Disabled labels take R.color.disable_color, and enabled
     * ones return to the theme colour.
     */
    public void enableOption(boolean enable) {
        mIvBackground.setEnabled(enable);
        super.setEnabled(enable);
        mTvLabel.setTextColor(enable ? AOApplication.getApplication(getContext()).getThemeManager().getColor() :
                ContextCompat.getColor(getContext(), R.color.disable_color));
    }
}
