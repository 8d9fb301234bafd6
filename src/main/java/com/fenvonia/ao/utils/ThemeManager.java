/*
 * Holds the company theme as one GetCompanyThemeResult of hex color strings and applies it to
 * Android views by building selectors and backgrounds through Drawing. The constructor starts a
 * background read from the theme content provider. The loaded result replaces the settings only if
 * nothing else replaced them first, and a GetCompanyThemeResult event is then posted on the bus.
 * Color getters parse the stored strings on each call, and setters turn ints back into hex
 * strings. Every apply method reads the colors at call time, so views styled before a theme loads
 * keep the old colors until they are styled again.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.theme.entities.ThemeMapper;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.views.contactactionslayout.ContactActionRoundView;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    private static final String TAG = "ThemeManager";

    public static final String LOGO_NAME_MAIN = "logo.png";
    public static final String LOGO_NAME_THUMB = "logo-thumb.png";

    /**
     * Only LOGO_MOBILE_SMALL is returned, by getSmallLogoLastUrlPart.
     */
    private static final String LOGO_MOBILE_SMALL = "logo-mob-retina.png";
    private static final String LOGO_TABLET_SMALL = "logo-tab-retina.png";


    /**
     * Volatile because the loader thread swaps this reference while UI code reads it without a
     * lock. Swaps happen under this object's monitor, in applyTheme and inside reset. The setters
     * and resetToDefault change the current object in place instead of replacing it.
     */
    private volatile GetCompanyThemeResult mThemeSettings;
    private Resources mResources;
    private Context mContext;

    /**
     * Passed to the Drawing background builders. applyThemeBtnsSequence picks a value from each
     * button's position among the visible buttons.
     */
    public enum RoundingSide {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        ALL,
        NONE
    }

    /**
     * Set true by applyTheme or by a successful provider load, and false by resetToDefault.
     * Volatile so a flag written on the loader thread is seen by UI threads.
     */
    private volatile boolean mIsLoaded;

    /**
     * Resources come from the given context, but the stored context is the application context.
     * isClientAsContactsRadioButton later casts it to AOApplication, so the app's Application
     * class must be AOApplication. Until the background load in reset finishes, mThemeSettings is
     * a fresh, empty GetCompanyThemeResult.
     */
    public ThemeManager(Context contex) {
        mResources = contex.getResources();
        mContext = contex.getApplicationContext();
        mThemeSettings = new GetCompanyThemeResult();

        reset(contex);
    }

    /**
     * String constants written into the settings by resetToDefault. Being compile-time constants,
     * they are reachable without an instance of this inner class.
     */
    public class DefaultTheme {
        public static final String BORDER_COLOR = "#002333";
        public static final String BORDER_COLOR_DISABLED = "#d8dee2";
        public static final String COLOR = "#002333";
        public static final String COLOR_DISABLED = "#d8dee2";
        public static final String COLOR_NAV_BTN = "#ffffff";
        public static final String COLOR_NAV_BTN_HIGHLIGHT = "#002333";
        public static final String BG_COLOR = "#002333";
        public static final String SLIDER_RANGE_BG_COLOR = "#002333";
        public static final String WIDGET_HOVER_BG_COLOR = "#727d82";
        public static final String WIDGET_ACTIVE_BG_COLOR = "#949494";
    }

    public enum LogoType {
        M, S, T
    }

    /**
     * Like the other int getters, this parses the stored string again on every call, so it follows
     * the latest setter or applied theme.
     */
    public int getBorderColor() {
        return ColorUtils.parseColor(mThemeSettings.getBorderColor());
    }

    public int getColor() {
        return ColorUtils.parseColor(mThemeSettings.getColor());
    }

    public int getColorDisabled() {
        return ColorUtils.parseColor(mThemeSettings.getColorDisabled());
    }

    public int getNavBtnHighlightColor() {
        return ColorUtils.parseColor(mThemeSettings.getNavBtnHighlightColor());
    }

    public int getSliderRangeBgColor() {
        return ColorUtils.parseColor(mThemeSettings.getSliderRangeBgColor());
    }

    public int getWidgetHoverBgColor() {
        return ColorUtils.parseColor(mThemeSettings.getWidgetHoverBgColor());
    }

    public int getBorderDisabledColor() {
        return ColorUtils.parseColor(mThemeSettings.getBorderDisabledColor());
    }

    public int getNavBtnColor() {
        return ColorUtils.parseColor(mThemeSettings.getNavBtnColor());
    }

    public String getLogoRoot() {
        return mThemeSettings.getLogo();
    }

    /**
     * Stored as a percentage and scaled on read: a stored 80 returns 0.8f.
     */
    public float getLogoAlpha() {
        return mThemeSettings.getLogoAlpha() / 100f;
    }

    public int getWidgetActiveBgColor() {
        return ColorUtils.parseColor(mThemeSettings.getWidgetActiveBgColor());
    }

    public int getBgColor() {
        return ColorUtils.parseColor(mThemeSettings.getBgColor());
    }

    /**
     * The raw getters return the stored strings unparsed, in whatever form the provider or
     * intColorToHex wrote them.
     */
    public String getRawBorderColor() {
        return mThemeSettings.getBorderColor();
    }

    public String getRawColor() {
        return mThemeSettings.getColor();
    }

    public String getRawColorDisabled() {
        return mThemeSettings.getColorDisabled();
    }

    public String getRawColorNavBtnHighlight() {
        return mThemeSettings.getNavBtnHighlightColor();
    }

    public String getRawSliderRangeBgColor() {
        return mThemeSettings.getSliderRangeBgColor();
    }

    public String getRawWidgetHoverBgColor() {
        return mThemeSettings.getWidgetHoverBgColor();
    }

    public String getRawBorderDisabledColor() {
        return mThemeSettings.getBorderDisabledColor();
    }

    public String getColorRawNavBtn() {
        return mThemeSettings.getNavBtnColor();
    }

    public String getRawWidgetActiveBgColor() {
        return mThemeSettings.getWidgetActiveBgColor();
    }

    public String getRawBgColor() {
        return mThemeSettings.getBgColor();
    }

    /**
     * Each int setter turns the color into a hex string with ColorUtils.intColorToHex and writes
     * it into the current settings object. Views already styled do not change until an apply
     * method runs again.
     */
    public void setBgColor(int color) {
        mThemeSettings.setBgColor(ColorUtils.intColorToHex(color));
    }

    public void setBorderColor(int color) {
        mThemeSettings.setBorderColor(ColorUtils.intColorToHex(color));
    }

    public void setBorderDisabledColor(int color) {
        mThemeSettings.setBorderDisabledColor(ColorUtils.intColorToHex(color));
    }

    public void setNavBtnHighlightColor(int color) {
        mThemeSettings.setNavBtnHighlightColor(ColorUtils.intColorToHex(color));
    }

    public void setNavBtnColor(int color) {
        mThemeSettings.setNavBtnColor(ColorUtils.intColorToHex(color));
    }

    public void setColor(int color) {
        mThemeSettings.setColor(ColorUtils.intColorToHex(color));
    }

    public void setColorDisabled(int color) {
        mThemeSettings.setColorDisabled(ColorUtils.intColorToHex(color));
    }

    public void setLogoRoot(int color) {
        mThemeSettings.setLogo(ColorUtils.intColorToHex(color));
    }

    /**
     * Stored unscaled, while getLogoAlpha divides by 100, so storing 50 reads back as 0.5f.
     */
    public void setLogoAlpha(float logoAlpha) {
        mThemeSettings.setLogoAlpha(logoAlpha);
    }

    public void setSliderRangeBgColor(int color) {
        mThemeSettings.setSliderRangeBgColor(ColorUtils.intColorToHex(color));
    }

    public void setWidgetActiveBgColor(int color) {
        mThemeSettings.setWidgetActiveBgColor(ColorUtils.intColorToHex(color));
    }

    public void setWidgetHoverBgColor(int color) {
        mThemeSettings.setWidgetHoverBgColor(ColorUtils.intColorToHex(color));
    }

    /**
     * Returns the live object, so changes made through it show up in every getter.
     */
    public GetCompanyThemeResult getAllSettings() {
        return mThemeSettings;
    }

    /**
     * Holds the same monitor as the loader in reset. Once this runs, a pending provider load sees
     * a different reference and drops its result.
     */
    public synchronized void applyTheme(GetCompanyThemeResult result) {
        mThemeSettings = result;
        mIsLoaded = true;
    }

    /**
     * Changes the current object in place without swapping the reference, so a pending provider
     * load still replaces these values. Background, nav button, border-disabled and widget-active
     * colors keep their current values.
     */
    public void resetToDefault() {
        mIsLoaded = false;

        mThemeSettings.setBorderColor(DefaultTheme.BORDER_COLOR);
        mThemeSettings.setColor(DefaultTheme.COLOR);
        mThemeSettings.setColorDisabled(DefaultTheme.COLOR_DISABLED);
        mThemeSettings.setNavBtnHighlightColor(DefaultTheme.COLOR_NAV_BTN_HIGHLIGHT);
        mThemeSettings.setWidgetHoverBgColor(DefaultTheme.WIDGET_HOVER_BG_COLOR);
        mThemeSettings.setSliderRangeBgColor(DefaultTheme.SLIDER_RANGE_BG_COLOR);
        mThemeSettings.setLogo(null);
        mThemeSettings.setLogoAlpha(0);
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void reset(final Context context) {
        // The reference seen when the load starts. Comparing against it later shows whether
        // applyTheme or another load replaced the settings in the meantime.
        final GetCompanyThemeResult settingsAtStart = mThemeSettings;
        new Thread(new Runnable() {
            public void run() {
                // Runs on a new thread so the provider query stays off the caller's thread. A null
                // cursor ends the load with nothing changed.
                Cursor cursor = context.getContentResolver().query(AoContract.ThemeSettingsContract.CONTENT_URI, null, null, null, null);
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();

                // An empty result leaves the current settings and mIsLoaded as they were.
                if (cursor.getCount() > 0) {
                    ThemeMapper themeMapper = new ThemeMapper();
                    GetCompanyThemeResult loaded = themeMapper.transform(cursor);
                    boolean applied;
                    // The comparison and the swap happen under one lock, so an applyTheme call
                    // cannot slip in between them.
                    synchronized (ThemeManager.this) {
                        applied = mThemeSettings == settingsAtStart;
                        if (applied) {
                            mThemeSettings = loaded;
                            mIsLoaded = true;
                        }
                    }
                    if (applied) {
                        // The posted event is a new, empty result that only signals subscribers.
                        // The loaded values are read back through this manager.
                        BusProvider.getInstance().post(new GetCompanyThemeResult());
                    }
                }

                cursor.close();
            }
        }).start();
    }

    // END Theme setting methods

    public void applyThemeBtnsSequence(LinearLayout... layouts) {

        // A null layout ends the whole call through return, so the layouts after it are not
        // styled.
        for (LinearLayout layout : layouts) {

            List<TextView> btnsWithVisiblityGone = new ArrayList<>();
            if (layout == null) {
                return;
            }
            int childCount = layout.getChildCount();

            //remove btns which are not visible
            for (int i = 0; i < childCount; i++) {
                // Every child must be a TextView, or the cast throws.
                TextView btn = (TextView) layout.getChildAt(i);
                // Children are removed only after this loop, so each index is the original
                // position.
                if (btn == null) {
                    continue;
                }
                if (btn.getVisibility() != View.VISIBLE) {
                    // The original index is saved in the tag, which overwrites any earlier tag,
                    // and is used to put the view back later.
                    btn.setTag(String.valueOf(i));
                    btnsWithVisiblityGone.add(btn);
                }
            }
            // Hidden buttons are taken out so the first and last visible buttons get the end
            // rounding. For example, with children A visible, B gone and C visible, A becomes
            // index 0 and gets LEFT, and C becomes the last index and gets RIGHT.
            for (TextView hiddenBtn : btnsWithVisiblityGone) {
                layout.removeView(hiddenBtn);
            }

            //apply style
            int lastIndex = layout.getChildCount() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                TextView btn = (TextView) layout.getChildAt(i);
                RoundingSide side;
                if (layout.getOrientation() == LinearLayout.HORIZONTAL) {
                    // In horizontal layouts these two special radio buttons are rounded on all
                    // sides, whatever their position.
                    if (isClientAsContactsRadioButton(btn) || hasNoPrivateArea(btn)) {
                        side = RoundingSide.ALL;
                    } else {
                        // With a single visible button, i is both 0 and lastIndex, and it gets
                        // rounding on all sides.
                        if (i == 0 && i == lastIndex) {
                            side = RoundingSide.ALL;
                        } else if (i == 0) {
                            side = RoundingSide.LEFT;
                        } else if (i == lastIndex) {
                            side = RoundingSide.RIGHT;
                        } else {
                            side = RoundingSide.NONE;
                        }
                    }
                } else {
                    // Vertical layouts round the top of the first button and the bottom of the
                    // last.
                    if (i == 0 && i == lastIndex) {
                        side = RoundingSide.ALL;
                    } else if (i == 0) {
                        side = RoundingSide.TOP;
                    } else if (i == lastIndex) {
                        side = RoundingSide.BOTTOM;
                    } else {
                        side = RoundingSide.NONE;
                    }
                }

                btn.setBackgroundDrawable(Drawing.createRectSelectableCheckableBgSelector(mContext,
                        getBorderColor(),
                        Color.WHITE,
                        getWidgetHoverBgColor(),
                        getNavBtnHighlightColor(),
                        side));

                btn.setTextColor(Drawing.createColorCheckableSelector(
                        Color.LTGRAY,
                        getColor(),
                        Color.WHITE));
            }
            //bring back the not visible btns at their former positions
            for (View btnToReturn : btnsWithVisiblityGone) {
                // The hidden views go back in ascending order of their saved index, so each index
                // is in range when it is used. In the example, B returns at index 1, which
                // restores A, B, C.
                layout.addView(btnToReturn, Integer.parseInt(btnToReturn.getTag().toString()));
            }
        }
    }

    private boolean isClientAsContactsRadioButton(TextView btn) {
        // Matches only when the radio button's text equals the localised relationships label, not
        // just its id.
        String relationships = ((AOApplication) mContext).getLocalisedString(R.string.nav_relationships);
        return (btn instanceof RadioButton
                && btn.getId() == R.id.rbtn_clients
                && btn.getText().equals(relationships));
    }

    private boolean hasNoPrivateArea(TextView btn) {
        return (UserController.hasNoPrivateArea()
                && btn instanceof RadioButton
                && btn.getId() == R.id.hrb_my_area_settings);
    }

    /**
     * No null checks: the group must not be null and every child must be a Button.
     */
    public void applyThemeRoundFilters(ViewGroup radioGroup) {

        int childCount = radioGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            Button btn = (Button) radioGroup.getChildAt(i);

            btn.setBackgroundDrawable(Drawing.createRoundCheckableBgSelector(mContext,
                    getBorderColor(),
                    getColorDisabled(),
                    Color.WHITE,
                    getWidgetHoverBgColor(),
                    Color.WHITE));

            btn.setTextColor(Drawing.createColorCheckableSelector(
                    Color.LTGRAY,
                    Color.LTGRAY,
                    getColor()));
        }
    }

    public void applyThemeComplexBtns(boolean withBorder, ViewGroup... icons) {

        for (ViewGroup icon : icons) {

            if (icon == null) {
                continue;
            }

            // The first child must be a TextView and must not be null.
            TextView tvIcon = (TextView) icon.getChildAt(0);

            int strokeColor;
            // hide border unless it is requested
            if (withBorder) {
                strokeColor = getBorderColor();
            } else {
                // Without a border, the stroke is given the same white that is passed as the next
                // color.
                strokeColor = Color.WHITE;
            }

            // apply font color to the icon
            tvIcon.setTextColor(Drawing.createColorSimpleSelector(
                    Color.LTGRAY,
                    getColor(),
                    Color.WHITE));

            // The second child must exist when withBorder is true. It may be null only when
            // withBorder is false. Both branches set the same selector.
            TextView tvIconColor = (TextView) icon.getChildAt(1);
            // apply font color to the second child
            if (withBorder) {

                tvIconColor.setTextColor(Drawing.createColorSimpleSelector(
                        Color.LTGRAY,
                        getColor(),
                        Color.WHITE));
            } else {
                if (tvIconColor != null) {

                    tvIconColor.setTextColor(Drawing.createColorSimpleSelector(
                            Color.LTGRAY,
                            getColor(),
                            Color.WHITE));
                }
            }

            icon.setBackgroundDrawable(Drawing.createRectSimpleRectBgSelector(mContext,
                    strokeColor,
                    Color.WHITE,
                    getWidgetHoverBgColor(),
                    getColorDisabled(),
                    RoundingSide.NONE));
        }
    }

    /**
     * Uses the current theme color as the normal-state color.
     */
    public void applyThemeContactActionView(ContactActionRoundView... btns) {
        applyThemeContactActionView(getColor(), btns);
    }

    public void applyThemeContactActionView(int normalStateColor, ContactActionRoundView... btns) {
        for (ContactActionRoundView btn : btns) {

            if (btn == null) {
                continue;
            }

            TextView tvIcon = (TextView) btn.getChildAt(0);
            TextView tvLabel = (TextView) btn.getChildAt(1);

            // One ColorStateList is shared by the icon and the label, so both change with the same
            // states.
            ColorStateList stateList = Drawing.createColorContactActionViewSelector(
                    getColorDisabled(),
                    normalStateColor);
            tvIcon.setTextColor(stateList);
            tvLabel.setTextColor(stateList);
        }
    }

    public void applyThemeRoundedBtns(TextView... roundedBtns) {
        for (TextView roundedBtn : roundedBtns) {

            if (roundedBtn == null) {
                continue;
            }

            // rewrite old selector if the text has the main scheme or theme color, or the button is disabled
            if (roundedBtn.getCurrentTextColor() == (mResources.getColor(R.color.scheme_color_main))
                    || roundedBtn.getCurrentTextColor() == getColor()
                    || !roundedBtn.isEnabled()) {
                roundedBtn.setTextColor(Drawing.createColorSimpleSelector(
                        Color.LTGRAY,
                        getColor(),
                        Color.WHITE));
            }

            // The background is replaced for every non-null button, whatever its text color.
            roundedBtn.setBackgroundDrawable(Drawing.createRectSimpleRectBgSelector(mContext,
                    getBorderColor(),
                    Color.WHITE,
                    getWidgetHoverBgColor(),
                    getColorDisabled(),
                    RoundingSide.ALL));
        }
    }

    public void applyThemeBtns(TextView... allBtns) {
        for (TextView button : allBtns) {

            if (button == null) {
                continue;
            }

            // apply font color to button
            button.setTextColor(Drawing.createColorSimpleSelector(
                    Color.LTGRAY,
                    getColor(),
                    Color.WHITE));

            // fill out button with default bg color
            button.setBackgroundDrawable(Drawing.createRectSimpleRectBgSelector(mContext,
                    getBorderColor(),
                    Color.WHITE,
                    getWidgetHoverBgColor(),
                    getColorDisabled(),
                    RoundingSide.NONE));
        }
    }

    public void applyThemeRoundBtns(TextView... btns) {

        for (TextView button : btns) {

            if (button == null) {
                continue;
            }

            // apply font color to circle button
            button.setTextColor(Drawing.createColorSimpleSelector(
                    Color.LTGRAY,
                    getColor(),
                    Color.WHITE));

            // fill out button with default bg color
            button.setBackgroundDrawable(Drawing.createRoundSimpleBgSelector(mContext,
                    getBorderColor(),
                    getColorDisabled(),
                    Color.WHITE,
                    getWidgetHoverBgColor()));
        }
    }

    public void applyThemeTextColor(TextView... views) {
        for (TextView tv : views) {

            if (tv == null) {
                continue;
            }

            tv.setTextColor(Drawing.createColorSimpleSelector(
                    Color.LTGRAY,
                    getColor(),
                    Color.WHITE));
        }
    }

    /**
     * Like applyThemeTextColor, but the normal-state color comes from the caller instead of the
     * theme.
     */
    public void applyTextColor(@ColorInt int color, @NonNull TextView... views) {
        for (TextView tv : views) {
            if (tv == null) {
                continue;
            }
            tv.setTextColor(Drawing.createColorSimpleSelector(
                    Color.LTGRAY,
                    color,
                    Color.WHITE));
        }
    }

    public void applyThemePinCodeIndicators(TextView... views) {
        for (TextView tv : views) {

            if (tv == null) {
                continue;
            }

            // Unlike applyThemeRoundBtns, the last color passed is the theme color, not the hover
            // color.
            tv.setBackgroundDrawable(Drawing.createRoundSimpleBgSelector(mContext,
                    getBorderColor(),
                    getColorDisabled(),
                    Color.WHITE,
                    getColor()));
        }
    }

    public void applyUiForColorIndicatorView(TextView... views) {
        for (TextView tv : views) {

            if (tv == null) {
                continue;
            }

            // The view's own text is parsed as a color, for example "#ff0000", and used as its
            // fill. The text color is derived from that same parsed value.
            tv.setBackgroundDrawable(Drawing.createColoredBg(ColorUtils.parseColor(tv.getText().toString()), mResources));
            tv.setTextColor(ColorUtils.detectTextColorDependingOnBg(ColorUtils.parseColor(tv.getText().toString())));
        }
    }


    // Tabs
    // -------------------------------------------

    public void applyThemeMobileTabs(ViewGroup... tabs) {
        // No null check. Each tab must contain TextViews with the ids tab_icon and tab_title, and
        // both the border and fill are passed as white.
        for (ViewGroup tab : tabs) {
            tab.setBackgroundDrawable(Drawing
                    .createRectSelectableCheckableBgSelector(mContext,
                            Color.WHITE,
                            Color.WHITE,
                            getWidgetHoverBgColor(),
                            getNavBtnHighlightColor(),
                            RoundingSide.NONE));

            ((TextView) tab.findViewById(R.id.tab_icon))
                    .setTextColor(Drawing
                            .createColorSelectableSelector(getColor(),
                                    Color.WHITE));

            ((TextView) tab.findViewById(R.id.tab_title))
                    .setTextColor(Drawing
                            .createColorSelectableSelector(getColor(),
                                    Color.WHITE));
        }
    }

    // end tabs

    public void applyThemeSlider(SeekBar... sliders) {
        // No null check is made on any slider.
        for (SeekBar slider : sliders) {
            slider.setBackgroundDrawable(Drawing.createRectSimpleRectBg(mContext,
                    Color.LTGRAY,
                    getSliderRangeBgColor(),
                    RoundingSide.ALL));
        }
    }

    public void applyThemeEditText(EditText... et) {
        for (EditText editText : et) {
            // No null check is made on any field.
            editText.setBackgroundDrawable(Drawing.createRectSimpleRectBg(mContext,
                    getBorderColor(),
                    Color.WHITE,
                    RoundingSide.ALL));
        }
    }

    public void applyThemeRichEditorAction(@DrawableRes int[] icons, ImageButton[] actions) {
        // Icons and buttons are paired by index, so icons needs at least as many entries as
        // actions.
        for (int i = 0; i < actions.length; i++) {
            actions[i].setImageDrawable(Drawing.createDrawableSelector(mContext,
                    icons[i],
                    getColorDisabled(),
                    getColor(),
                    getNavBtnHighlightColor()));
        }
    }

    /**
     * Returns the mobile file name whatever the device type.
     */
    public String getSmallLogoLastUrlPart() {
        return LOGO_MOBILE_SMALL;
    }
}
