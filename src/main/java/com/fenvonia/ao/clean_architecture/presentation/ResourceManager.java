/*
 * Reads Android string resources for code that has only a Context, and offers a localized variant
 * that also goes through LocalisationManager.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.fenvonia.ao.utils.localisation.LocalisationManager;

public class ResourceManager {

    private final Context mContext;
    private final LocalisationManager mLocalisationManager;

    public ResourceManager(Context context, LocalisationManager localisationManager) {
        mContext = context;
        mLocalisationManager = localisationManager;
    }

    @NonNull
    public String getString(@StringRes int id) {
        return mContext.getString(id);
    }

    @NonNull
    public String getLocalizedString(@StringRes int id) {
        // The resource text is read first and then passed as the value to getValueIfExists, which
        // decides what string is returned.
        String value = getString(id);
        return mLocalisationManager.getValueIfExists(value);
    }
}
