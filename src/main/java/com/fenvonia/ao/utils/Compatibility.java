package com.fenvonia.ao.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

public class Compatibility {

    public static int pxFromDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Calls {@link Html#fromHtml(String)} on the older APIs and {@link Html#fromHtml(String,
     * int)} on newer APIs.
     **/
    public static Spanned textFromHtml(@NonNull String html) {
        // The one-argument fromHtml is deprecated from API 24. FROM_HTML_MODE_LEGACY gives the
        // same output as the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
