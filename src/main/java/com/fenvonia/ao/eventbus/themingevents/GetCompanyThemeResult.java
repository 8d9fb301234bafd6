/*
 * Holds one company theme in mutable fields: each colour field starts at its DefaultTheme constant
 * and each setter replaces just that value, so a field never set keeps its default. The logo
 * starts null and the logo alpha at 0. No getter or setter checks the hex format or the range of a
 * value.
 */
package com.fenvonia.ao.eventbus.themingevents;

import com.fenvonia.ao.utils.ThemeManager.DefaultTheme;

/**
 * The company theme: colours as hex strings ("#RRGGBB"), the logo root and the logo alpha in
 * percent. A new instance holds the default theme and no logo, so a reply that leaves a value out
 * keeps the default.
 */
public class GetCompanyThemeResult {
    /**
     * The ten colour defaults are read from ThemeManager.DefaultTheme when an instance is built,
     * so changing those constants changes what an unset field reports.
     */
    private String bgColor = DefaultTheme.BG_COLOR;
    private String borderColor = DefaultTheme.BORDER_COLOR;
    private String borderDisabledColor = DefaultTheme.BORDER_COLOR_DISABLED;
    private String color = DefaultTheme.COLOR;
    private String colorDisabled = DefaultTheme.COLOR_DISABLED;
    private String navBtnColor = DefaultTheme.COLOR_NAV_BTN;
    private String navBtnHighlightColor = DefaultTheme.COLOR_NAV_BTN_HIGHLIGHT;
    private String sliderRangeBgColor = DefaultTheme.SLIDER_RANGE_BG_COLOR;
    private String widgetActiveBgColor = DefaultTheme.WIDGET_ACTIVE_BG_COLOR;
    private String widgetHoverBgColor = DefaultTheme.WIDGET_HOVER_BG_COLOR;
    /**
     * No default exists for the logo root, so it stays null until setLogo is called.
     */
    private String logo;
    /**
     * Left at the float default 0 rather than a DefaultTheme value.
     */
    private float logoAlpha;

    public String getBgColor() {
        return bgColor;
    }

    /**
     * A null argument replaces the default too, so getBgColor then returns null; the other colour
     * setters behave the same way.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderDisabledColor() {
        return borderDisabledColor;
    }

    public void setBorderDisabledColor(String borderDisabledColor) {
        this.borderDisabledColor = borderDisabledColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorDisabled() {
        return colorDisabled;
    }

    public void setColorDisabled(String colorDisabled) {
        this.colorDisabled = colorDisabled;
    }

    public String getNavBtnColor() {
        return navBtnColor;
    }

    public void setNavBtnColor(String navBtnColor) {
        this.navBtnColor = navBtnColor;
    }

    public String getNavBtnHighlightColor() {
        return navBtnHighlightColor;
    }

    public void setNavBtnHighlightColor(String navBtnHighlightColor) {
        this.navBtnHighlightColor = navBtnHighlightColor;
    }

    public String getSliderRangeBgColor() {
        return sliderRangeBgColor;
    }

    public void setSliderRangeBgColor(String sliderRangeBgColor) {
        this.sliderRangeBgColor = sliderRangeBgColor;
    }

    public String getWidgetActiveBgColor() {
        return widgetActiveBgColor;
    }

    public void setWidgetActiveBgColor(String widgetActiveBgColor) {
        this.widgetActiveBgColor = widgetActiveBgColor;
    }

    public String getWidgetHoverBgColor() {
        return widgetHoverBgColor;
    }

    public void setWidgetHoverBgColor(String widgetHoverBgColor) {
        this.widgetHoverBgColor = widgetHoverBgColor;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Replaces the logo root as given; null puts back the unset state.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public float getLogoAlpha() {
        return logoAlpha;
    }

    /**
     * The value is stored as given, with no clamp to 0 to 100.
     */
    public void setLogoAlpha(float logoAlpha) {
        this.logoAlpha = logoAlpha;
    }
}
