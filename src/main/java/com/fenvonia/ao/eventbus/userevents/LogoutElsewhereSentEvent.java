package com.fenvonia.ao.eventbus.userevents;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;

/**
 * Posted once the server has signed the user out on other devices; says how and why.
 */
public class LogoutElsewhereSentEvent {
    @NonNull
    private final LogoutType mLogoutType;
    @NonNull
    private final LogoutReason mLogoutReason;

    public LogoutElsewhereSentEvent(@NonNull LogoutType logoutType, @NonNull LogoutReason logoutReason) {
        this.mLogoutType = logoutType;
        this.mLogoutReason = logoutReason;
    }

    @NonNull
    public LogoutType getLogoutType() {
        return mLogoutType;
    }

    @NonNull
    public LogoutReason getLogoutReason() {
        return mLogoutReason;
    }
}
