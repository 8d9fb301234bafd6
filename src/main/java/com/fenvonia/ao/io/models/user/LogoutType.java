/*
 * Two logout kinds whose toString gives the spelled-out name, so H prints as "HARD".
 */
package com.fenvonia.ao.io.models.user;

import android.support.annotation.NonNull;

public enum LogoutType {
    S("SOFT"),
    H("HARD");

    private final String value;

    LogoutType(@NonNull String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
