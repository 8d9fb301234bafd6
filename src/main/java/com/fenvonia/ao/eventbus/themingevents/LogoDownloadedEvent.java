package com.fenvonia.ao.eventbus.themingevents;

import android.support.annotation.NonNull;

import com.fenvonia.ao.utils.ThemeManager;

/**
 * Names which company logo is ready to be shown.
 */
public class LogoDownloadedEvent {
    @NonNull
    public final ThemeManager.LogoType type;

    public LogoDownloadedEvent(@NonNull ThemeManager.LogoType type) {
        this.type = type;
    }
}
