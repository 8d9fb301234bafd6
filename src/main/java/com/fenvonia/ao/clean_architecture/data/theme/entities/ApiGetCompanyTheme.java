package com.fenvonia.ao.clean_architecture.data.theme.entities;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Company theme from customer.php. The keys are those editCompanyTheme.php takes; any of them may
 * be missing or null, and the object is sent back as it came in a theme bug report.
 */
public class ApiGetCompanyTheme {

    @JsonProperty("background-color")
    @Nullable
    public String bgColor;

    @JsonProperty("border-color")
    @Nullable
    public String borderColor;

    @JsonProperty("border-color-disabled")
    @Nullable
    public String borderDisabledColor;

    @JsonProperty("color")
    @Nullable
    public String color;

    @JsonProperty("color-disabled")
    @Nullable
    public String colorDisabled;

    @JsonProperty("logo-root")
    @Nullable
    public String logo;

    @JsonProperty("color-nav-button")
    @Nullable
    public String navBtnColor;

    @JsonProperty("color-nav-button-highlight")
    @Nullable
    public String navBtnHighlightColor;

    @JsonProperty("slider-range-background-color")
    @Nullable
    public String sliderRangeBgColor;

    @JsonProperty("widget-active-background-color")
    @Nullable
    public String widgetActiveBgColor;

    @JsonProperty("widget-hover-background-color")
    @Nullable
    public String widgetHoverBgColor;

    /**
     * A missing or null value leaves 0.
     */
    @JsonProperty("logo-alpha")
    public float logoAlpha;
}
