/*
 * Logout reasons keyed by two-letter constant names, each printing a longer name through toString.
 */
package com.fenvonia.ao.io.models.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public enum LogoutReason {
    UA("SIGN_OUT_ELSEWHERE"),
    PW("PASSWORD_EDITED"),
    UN("USERNAME_EDITED"),
    PN("PIN_EDITED"),
    IT("INACTIVE");

    private final String value;

    LogoutReason(@NonNull String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches constant names, not the printed names: "PW" gives PW, but "PASSWORD_EDITED", "pw",
     * null or empty text all fall back to IT.
     */
    public static LogoutReason getReasonID(@Nullable String reasonName) {
        if (TextUtils.isEmpty(reasonName)) {
            return IT;
        }
        try {
            return LogoutReason.valueOf(reasonName);
        } catch (IllegalArgumentException ignored) {
            return IT;
        }
    }
}
