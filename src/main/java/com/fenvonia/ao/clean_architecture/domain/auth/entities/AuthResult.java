/*
 * Immutable value returned by the token, PIN and security-code calls of AuthRepository. It bundles
 * the token, the username, two PIN flags, a UserLoginEvent and whether a new code may be
 * requested.
 */
package com.fenvonia.ao.clean_architecture.domain.auth.entities;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.fenvonia.ao.eventbus.userevents.UserLoginEvent;

public class AuthResult {

    @NonNull
    private final String token;
    @NonNull
    private final String username;
    /**
     * first means a PIN is required and second means a new PIN is being set; isPinRequired and
     * isNewPinSetting read them.
     */
    @NonNull
    private final Pair<Boolean, Boolean> pinPair;
    @NonNull
    private final UserLoginEvent compatUserLoginEvent;
    private final boolean canRequestNewCode;

    public AuthResult(@NonNull String token, @NonNull String username,
                      @NonNull Pair<Boolean, Boolean> pinPair,
                      @NonNull UserLoginEvent compatUserLoginEvent,
                      boolean canRequestNewCode) {
        this.token = token;
        this.username = username;
        this.pinPair = pinPair;
        this.compatUserLoginEvent = compatUserLoginEvent;
        this.canRequestNewCode = canRequestNewCode;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    @NonNull
    public String getUsername() {
        return username;
    }

    /**
     * Auto-unboxes pinPair.first, so a null element throws NullPointerException; isNewPinSetting
     * does the same with second.
     */
    public boolean isPinRequired() {
        return pinPair.first;
    }

    public boolean isNewPinSetting() {
        return pinPair.second;
    }

    @NonNull
    public UserLoginEvent getCompatUserLoginEvent() {
        return compatUserLoginEvent;
    }

    public boolean canRequestNewCode() {
        return canRequestNewCode;
    }
}
