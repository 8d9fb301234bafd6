/*
 * Event carrying the AppSetting list that was stored; the list may be null, so callers of
 * getPreferences must check before use.
 */
package com.fenvonia.ao.eventbus.userevents;

import android.support.annotation.Nullable;

import com.fenvonia.ao.pubnub.models.preference.AppSetting;

import java.util.ArrayList;

public class UserAppSettingsStored {

    @Nullable private final ArrayList<AppSetting> mPreferences;

    public UserAppSettingsStored(@Nullable ArrayList<AppSetting> preferences) {
        this.mPreferences = preferences;
    }

    @Nullable public ArrayList<AppSetting> getPreferences() {
        return mPreferences;
    }
}
