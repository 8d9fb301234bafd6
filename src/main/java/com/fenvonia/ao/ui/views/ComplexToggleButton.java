/*
 * Compound toggle row made of an icon toggle button and a checkbox label whose checked and enabled
 * states always move together, plus a bottom divider. The container holds the checked flag itself.
 * setChecked copies it to both children and refreshes the drawable state, and
 * onCreateDrawableState adds state_checked so that selectors on this layout react to it. initView
 * maps XML attributes onto the public setters and makes the children non-clickable, so they do not
 * consume clicks themselves; toggle flips the state through setChecked. The border and colours can
 * also be changed later through setBorderColor and setIconAndTextColor.
 */
package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.Drawing;

public class ComplexToggleButton extends LinearLayout {

    private static final String TAG = ComplexToggleButton.class.getName();
    private IconedToggleButton mItbIcon;
    private CheckBox mCbDescription;
    /**
     * Source of truth for the checked state; both children only mirror it. It starts false.
     */
    private boolean mIsChecked;
    private boolean mIsEnabled;
    private View mVwBottomDivider;
    private boolean mClickable;
    private LinearLayout mLlComplexToggleBtn;
    /**
     * Merged into this view's drawable state whenever mIsChecked is true.
     */
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ComplexToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void setIcon(String icon) {
        mItbIcon.setText(icon);
        mItbIcon.setTextOff(icon);
        mItbIcon.setTextOn(icon);
    }

    /**
     * Reads textOn, which setIcon keeps equal to the text and to textOff.
     */
    public String getIcon() {
        return mItbIcon.getTextOn().toString();
    }

    public void setDescription(String description) {
        mCbDescription.setText(description);
    }

    public String getDescription() {
        return mCbDescription.getText().toString();
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean isChecked) {
        // Skips redundant work, so an XML checked="false" on a new view changes nothing.
        if (mIsChecked != isChecked) {
            mIsChecked = isChecked;
            mItbIcon.setChecked(mIsChecked);
            mCbDescription.setChecked(mIsChecked);
            refreshDrawableState();
        }
    }

    public void setBottomDividerVisible(boolean isVisible) {
        mVwBottomDivider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public boolean isBottomDividerVisible() {
        return mVwBottomDivider.getVisibility() == VISIBLE;
    }

    public void setBottomDividerColor(int bottomDividerColor) {
        mVwBottomDivider.setBackgroundColor(bottomDividerColor);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The layout editor gets the plain state without the custom checked flag.
        if (isInEditMode()) {
            return super.onCreateDrawableState(extraSpace);
        }

        // Reserves one slot for STATE_CHECKED; without it the merged state would not fit in the
        // array returned by super.
        extraSpace++;

        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        if (mIsChecked) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }

        return drawableState;
    }

    @Override
    public void setEnabled(boolean enabled){
        // Propagated to both children so their own enabled selectors and the border drawable show
        // the disabled look.
        super.setEnabled(enabled);
        mIsEnabled = enabled;
        mItbIcon.setEnabled(enabled);
        mCbDescription.setEnabled(enabled);
    }
    private void initView(Context context, AttributeSet attrs) {
        mClickable = true;

        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_complex_toggle_button, this);

        mLlComplexToggleBtn = (LinearLayout) findViewById(R.id.ll_complex_toggle_btn);
        mItbIcon = (IconedToggleButton) findViewById(R.id.itv_icon);
        mCbDescription = (CheckBox) findViewById(R.id.cb_description);
        mVwBottomDivider = findViewById(R.id.vw_complex_toggle_divider);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComplexToggleButton);
        // Only attributes actually set in XML are visited, so unset ones keep the child views'
        // defaults.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // The case labels are positions in R.styleable.ComplexToggleButton and depend on that
            // declaration's attribute order.
            switch (attr) {
                case 0: // border color
                    // The attribute colour strokes the enabled, unchecked border; the second
                    // argument is a fixed stroke colour for the disabled state.
                    setBorderColor(a.getColor(attr, -1), -7829368);
                    break;
                case 1: // clickable
                    mClickable = a.getBoolean(attr, true);
                    break;
                case 2: // checked
                    // Safe to call here because the children were already looked up above.
                    setChecked(a.getBoolean(attr, false));
                    break;
                case 3: // description
                    setDescription(a.getString(attr));
                    break;
                case 4: { // icon checked color
                    int checkedColor = a.getColor(attr, -1);
                    // Builds a checkable selector from the light-gray scheme colour and the
                    // attribute's checked colour, and applies it to both icon and description.
                    setIconAndTextColor(Drawing.createColorCheckableSelector(getResources().getColor(R.color.scheme_color_light_gray), checkedColor, -1));
                    break;
                }
                case 5: // icon
                    setIcon(a.getString(attr));
                    break;
                default:
                    break;
            }
        }
        a.recycle();

        // The divider always starts hidden, whatever the attributes say; callers show it with
        // setBottomDividerVisible.
        mVwBottomDivider.setVisibility(View.GONE);
        // The children take no clicks, so touches fall through to the container.
        mItbIcon.setClickable(false);
        mCbDescription.setClickable(false);
    }

    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * A StateListDrawable uses the first entry that matches, so the order matters. The disabled
     * entry is matched first. Then comes enabled and checked with a white stroke, and then enabled
     * and unchecked with the given colour. All three share the same corner radius and stroke
     * width.
     */
    public void setBorderColor(int color, int disableColor) {
        Resources res = getContext().getResources();
        StateListDrawable states = new StateListDrawable();
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.tablet_main_scr_btn_ic_bg_corners));
        gd.setStroke(res.getDimensionPixelOffset(R.dimen.stroke_size), disableColor);
        states.addState(new int[]{-android.R.attr.state_enabled}, gd);

        gd = new GradientDrawable();
        gd.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.tablet_main_scr_btn_ic_bg_corners));
        gd.setStroke(res.getDimensionPixelOffset(R.dimen.stroke_size), res.getColor(R.color.background_white));
        states.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, gd);

        gd = new GradientDrawable();
        gd.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.tablet_main_scr_btn_ic_bg_corners));
        gd.setStroke(res.getDimensionPixelOffset(R.dimen.stroke_size), color);
        states.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, gd);

        mItbIcon.setBackgroundDrawable(states);
    }

    /**
     * The same selector is used for icon and label, so both change colour together with the
     * checked and enabled state.
     */
    public void setIconAndTextColor(ColorStateList colorStateList) {
        mItbIcon.setTextColor(colorStateList);
        mCbDescription.setTextColor(colorStateList);
    }
}
