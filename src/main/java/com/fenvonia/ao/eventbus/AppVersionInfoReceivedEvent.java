/*
 * Event holding received app version info in a public, mutable field.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.AppVersionInfo;

public class AppVersionInfoReceivedEvent {

    @NonNull
    public AppVersionInfo mInfo;

    public AppVersionInfoReceivedEvent(@NonNull AppVersionInfo info) {
        mInfo = info;
    }
}
