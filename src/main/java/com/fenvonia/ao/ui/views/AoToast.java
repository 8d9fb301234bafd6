/*
 * Builds ordinary toasts whose text comes from the application's localised string lookup. makeText
 * casts the application context to AOApplication, so it only works inside this app's process.
 */
package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;

public class AoToast extends Toast {
    public static final String TAG = AoToast.class.getSimpleName();

    public AoToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, @StringRes int resId, int duration) throws Resources.NotFoundException {
        return Toast.makeText(context, ((AOApplication) context.getApplicationContext())
                .getLocalisedString(resId), duration);
    }

}
