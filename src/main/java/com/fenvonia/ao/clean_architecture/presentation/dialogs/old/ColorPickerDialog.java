/*
 * Builds an RGB color picker in code for one theme color and writes the picked color back to the
 * ThemeManager on OK. onCreate parses the tag into a view id, which chooses the title and the
 * starting color, then adds a preview strip, a text label and three sliders. Each slider move
 * rebuilds the color from all three slider positions and repaints the preview and label.
 * onSaveInstanceState stores that color so a recreated dialog starts from it. The same id chooses
 * the ThemeManager setter when the result is returned.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.old;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.base.BaseAlertDialogFragment;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ColorUtils;
import com.fenvonia.ao.utils.ThemeManager;

/**
 * Picks one company theme color with red, green and blue sliders and a preview. The dialog's tag
 * is the id of the tapped color edit view, which names the color. On OK the color is set in the
 * ThemeManager, the screen is told it has unsaved changes, and the target fragment re-applies the
 * theme.
 */
public class ColorPickerDialog extends BaseAlertDialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Parsed from the tag in onCreate and read again on OK. An id not handled by the switches
     * shows the primary text title and color, but matches no setter, so OK leaves the theme as it
     * was.
     */
    private int mColorViewId;
    private View mPreview;
    private TextView mTvHex;
    private SeekBar mSbRed;
    private SeekBar mSbGreen;
    private SeekBar mSbBlue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag must be a decimal int string; a null or non-numeric tag makes parseInt throw
        // NumberFormatException.
        mColorViewId = Integer.parseInt(getTag());
        ThemeManager themeManager = AOApplication.getApplication(getActivity()).getThemeManager();

        mTitle = getLocalisedString(titleOf(mColorViewId));
        mPositiveMessage = getLocalisedString(R.string.misc_ok);
        mNegativeMessage = getLocalisedString(R.string.misc_cancel);

        // 16dp in pixels, truncated by the cast; at density 2.0 this is 32 px, which makes the
        // preview 96 px tall.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(padding, padding, padding, 0);

        mPreview = new View(getActivity());
        container.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));
        mTvHex = new TextView(getActivity());
        mTvHex.setPadding(0, padding / 2, 0, padding / 2);
        container.addView(mTvHex);
        // The sliders appear on screen in the order they are added: red, green, blue.
        mSbRed = addSlider(container);
        mSbGreen = addSlider(container);
        mSbBlue = addSlider(container);
        mView = container;

        // A saved color wins over the theme value, so slider positions from before recreation
        // survive.
        int color = savedInstanceState != null
                ? savedInstanceState.getInt("ARG_PICKED_COLOR")
                : currentColor(themeManager, mColorViewId);
        // Each setProgress that changes a value fires onProgressChanged, because addSlider already
        // set the listener. Only the RGB bits are used, so 0x80FF0000 sets 255, 0, 0 and shows
        // opaque red.
        mSbRed.setProgress(Color.red(color));
        mSbGreen.setProgress(Color.green(color));
        mSbBlue.setProgress(Color.blue(color));
        // Needed for black: all three progresses stay at 0, no callback fires, and the preview
        // would stay empty.
        showColor(color);
    }

    private SeekBar addSlider(LinearLayout container) {
        SeekBar seekBar = new SeekBar(getActivity());
        // 255 is the top of one 8-bit channel, so a progress value goes straight into Color.rgb.
        seekBar.setMax(255);
        seekBar.setOnSeekBarChangeListener(this);
        container.addView(seekBar);
        return seekBar;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ARG_PICKED_COLOR", pickedColor());
    }

    @ColorInt
    private int pickedColor() {
        // Alpha is always 255; progresses 255, 128 and 0 give 0xFFFF8000.
        return Color.rgb(mSbRed.getProgress(), mSbGreen.getProgress(), mSbBlue.getProgress());
    }

    private void showColor(@ColorInt int color) {
        mPreview.setBackgroundColor(color);
        mTvHex.setText(ColorUtils.intColorToHex(color));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made by code also refresh the preview.
        showColor(pickedColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void returnResultToTargetFragment(boolean confirmed) {
        // Cancel leaves the theme untouched.
        if (!confirmed) {
            return;
        }
        ThemeManager themeManager = AOApplication.getApplication(getActivity()).getThemeManager();
        int color = pickedColor();
        // tv_color_edit has its own case here, while currentColor and titleOf reach it only
        // through their default branches.
        switch (mColorViewId) {
            case R.id.tv_border_color_edit:
                themeManager.setBorderColor(color);
                break;
            case R.id.tv_color_edit:
                themeManager.setColor(color);
                break;
            case R.id.tv_disabled_color_edit:
                themeManager.setColorDisabled(color);
                break;
            case R.id.tv_nav_btn_highlight_color_edit:
                themeManager.setNavBtnHighlightColor(color);
                break;
            case R.id.tv_slider_bg_color_edit:
                themeManager.setSliderRangeBgColor(color);
                break;
            case R.id.tv_widget_hover_bg_color_edit:
                themeManager.setWidgetHoverBgColor(color);
                break;
        }
        // The edited theme is only local until the screen saves it.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setShowSaveDialog(true);
        }
        // Only a BaseFragment target re-applies the theme; the change is otherwise not shown until
        // the screen is redrawn.
        if (getTargetFragment() instanceof BaseFragment) {
            ((BaseFragment) getTargetFragment()).applyTheme(null);
        }
    }

    /**
     * Any id not listed falls back to the primary color.
     */
    @ColorInt
    private static int currentColor(ThemeManager themeManager, int colorViewId) {
        switch (colorViewId) {
            case R.id.tv_border_color_edit:
                return themeManager.getBorderColor();
            case R.id.tv_disabled_color_edit:
                return themeManager.getColorDisabled();
            case R.id.tv_nav_btn_highlight_color_edit:
                return themeManager.getNavBtnHighlightColor();
            case R.id.tv_slider_bg_color_edit:
                return themeManager.getSliderRangeBgColor();
            case R.id.tv_widget_hover_bg_color_edit:
                return themeManager.getWidgetHoverBgColor();
            default:
                return themeManager.getColor();
        }
    }

    @StringRes
    private static int titleOf(int colorViewId) {
        switch (colorViewId) {
            case R.id.tv_border_color_edit:
                return R.string.theme_color_border;
            case R.id.tv_disabled_color_edit:
                return R.string.theme_color_disabled;
            case R.id.tv_nav_btn_highlight_color_edit:
                return R.string.theme_color_primary_bg;
            case R.id.tv_slider_bg_color_edit:
                return R.string.theme_color_slider_bg;
            case R.id.tv_widget_hover_bg_color_edit:
                return R.string.theme_color_bg_on_hover;
            default:
                return R.string.theme_color_primary_text;
        }
    }

    /**
     * Strings come from the application's localisation, not from the resources.
     */
    private String getLocalisedString(@StringRes int id) {
        return AOApplication.getApplication(getActivity()).getLocalisedString(id);
    }
}
