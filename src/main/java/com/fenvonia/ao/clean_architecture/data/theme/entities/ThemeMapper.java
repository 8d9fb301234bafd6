/*
 * Builds a GetCompanyThemeResult from one of two sources: a parsed theme API response or the
 * current row of a database Cursor. The API path copies a string only when it is non-empty, so
 * null or "" fields leave the result's own value for that field untouched. The Cursor path copies
 * every column as read, nulls included. Both paths set the logo alpha with no check.
 */
package com.fenvonia.ao.clean_architecture.data.theme.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;

public class ThemeMapper {

    /**
     * Each string setter runs only when TextUtils.isEmpty is false, so a field that is null or ""
     * in the response never reaches the result.
     */
    @NonNull
    public GetCompanyThemeResult transform(@NonNull ApiGetCompanyTheme info) {
        GetCompanyThemeResult result = new GetCompanyThemeResult();
        if (!TextUtils.isEmpty(info.bgColor)) {
            result.setBgColor(info.bgColor);
        }
        if (!TextUtils.isEmpty(info.borderColor)) {
            result.setBorderColor(info.borderColor);
        }
        if (!TextUtils.isEmpty(info.borderDisabledColor)) {
            result.setBorderDisabledColor(info.borderDisabledColor);
        }
        if (!TextUtils.isEmpty(info.color)) {
            result.setColor(info.color);
        }
        if (!TextUtils.isEmpty(info.colorDisabled)) {
            result.setColorDisabled(info.colorDisabled);
        }
        if (!TextUtils.isEmpty(info.logo)) {
            // Single quotes are removed before the logo is stored, e.g. 'logo.png' becomes
            // logo.png; the input object is changed too, so a caller still holding info sees the
            // stripped value.
            info.logo = info.logo.replace("'", "");
            result.setLogo(info.logo);
        }
        if (!TextUtils.isEmpty(info.navBtnColor)) {
            result.setNavBtnColor(info.navBtnColor);
        }
        if (!TextUtils.isEmpty(info.navBtnHighlightColor)) {
            result.setNavBtnHighlightColor(info.navBtnHighlightColor);
        }
        if (!TextUtils.isEmpty(info.sliderRangeBgColor)) {
            result.setSliderRangeBgColor(info.sliderRangeBgColor);
        }
        if (!TextUtils.isEmpty(info.widgetActiveBgColor)) {
            result.setWidgetActiveBgColor(info.widgetActiveBgColor);
        }
        if (!TextUtils.isEmpty(info.widgetHoverBgColor)) {
            result.setWidgetHoverBgColor(info.widgetHoverBgColor);
        }

        // Unlike the fields above, logoAlpha is copied whatever it holds.
        result.setLogoAlpha(info.logoAlpha);

        return result;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row;
     * getColumnIndex returns -1 for a missing column, so these names must match the table's
     * schema.
     */
    @NonNull
    public GetCompanyThemeResult transform(@NonNull Cursor cursor) {
        GetCompanyThemeResult result = new GetCompanyThemeResult();
        result.setColor(cursor.getString(cursor.getColumnIndex("color")));
        result.setColorDisabled(cursor.getString(cursor.getColumnIndex("color_disabled")));
        result.setBgColor(cursor.getString(cursor.getColumnIndex("background_color")));
        result.setNavBtnColor(cursor.getString(cursor.getColumnIndex("color_nav_button")));
        result.setNavBtnHighlightColor(cursor.getString(cursor.getColumnIndex("color_nav_button_highlight")));
        result.setBorderColor(cursor.getString(cursor.getColumnIndex("border_color")));
        result.setBorderDisabledColor(cursor.getString(cursor.getColumnIndex("border_color_disabled")));
        result.setWidgetActiveBgColor(cursor.getString(cursor.getColumnIndex("widget_active_background_color")));
        result.setWidgetHoverBgColor(cursor.getString(cursor.getColumnIndex("widget_hover_background_color")));
        result.setSliderRangeBgColor(cursor.getString(cursor.getColumnIndex("slider_range_background_color")));
        // The logo_root column fills the logo, without the quote stripping that the API path
        // applies.
        result.setLogo(cursor.getString(cursor.getColumnIndex("logo_root")));
        result.setLogoAlpha(cursor.getFloat(cursor.getColumnIndex("logo_alpha")));
        return result;
    }
}
