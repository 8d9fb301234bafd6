package com.fenvonia.ao.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * Converts between the theme's "#rrggbb" colour strings and colour ints.
 */
public class ColorUtils {

    /**
     * Reads "#rrggbb" or "#aarrggbb"; the '#' may be left out and the CSS short form "#rgb" is
     * expanded. Anything else throws IllegalArgumentException, as Color.parseColor does.
     */
    @ColorInt
    public static int parseColor(@NonNull String color) {
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() == 3) {
            hex = new StringBuilder()
                    .append(hex.charAt(0)).append(hex.charAt(0))
                    .append(hex.charAt(1)).append(hex.charAt(1))
                    .append(hex.charAt(2)).append(hex.charAt(2))
                    .toString();
        }
        return Color.parseColor("#" + hex);
    }

    /**
     * Writes the colour as "#rrggbb"; the alpha channel is dropped.
     */
    @NonNull
    public static String intColorToHex(@ColorInt int color) {
        return String.format(Locale.US, "#%06x", 0xFFFFFF & color);
    }

    /**
     * Black text on light backgrounds and white text on dark ones, by perceived brightness.
     */
    @ColorInt
    public static int detectTextColorDependingOnBg(@ColorInt int bgColor) {
        double brightness = (0.299 * Color.red(bgColor) + 0.587 * Color.green(bgColor)
                + 0.114 * Color.blue(bgColor)) / 255;
        return brightness > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
