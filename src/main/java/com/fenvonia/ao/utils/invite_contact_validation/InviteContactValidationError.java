/*
 * Pairs one validation error code with the invited user it applies to. The validator leaves the
 * user null for NO_USER_ADDED, which concerns the whole set rather than one entry.
 */
package com.fenvonia.ao.utils.invite_contact_validation;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.InvitedUserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InviteContactValidationError {
    @Nullable
    private final InvitedUserInfo userInfo;
    /**
     * Holds one of the Error constants, 101 to 105. The IntDef only checks this at compile time.
     */
    private final int error;

    public InviteContactValidationError(@Nullable InvitedUserInfo userInfo, @Error int error) {
        this.userInfo = userInfo;
        this.error = error;
    }

    @Nullable
    public InvitedUserInfo getUserInfo() {
        return userInfo;
    }

    @Error
    public int getError() {
        return error;
    }

    /**
     * Source retention makes this a lint check only; at runtime the error is a plain int.
     */
    @IntDef({Error.PHONE_AND_EMAIL_AND_USERNAME_INVALID, Error.PHONE_AND_EMAIL_INVALID, Error.EMAIL_INVALID, Error.PHONE_INVALID, Error.NO_USER_ADDED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Error {
        // The codes start at 101 and are distinct, so a code alone identifies the failure.
        int PHONE_AND_EMAIL_AND_USERNAME_INVALID = 101;
        int PHONE_AND_EMAIL_INVALID = 102;
        int EMAIL_INVALID = 103;
        int PHONE_INVALID = 104;
        int NO_USER_ADDED = 105;
    }
}
