/*
 * Verification-code failure holding one of three shapes, chosen by constructor: per-field errors,
 * a single error message, or a suspended-user flag. Fields the chosen constructor does not set are
 * null or false, so callers tell the cases apart by checking getErrors, getError and the flags.
 */
package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;

import java.util.Map;

public class VerifyCodeException extends DefaultException {
    @Nullable
    private final Map<UserEditVerifyField, String> errors;
    @Nullable
    private final String error;
    private final boolean canAskNewCodeFlag;
    private final boolean requestNewCodeError;
    private final boolean userSuspended;

    /**
     * Per-field errors case: details goes only to the base class, so getError returns null here.
     */
    public VerifyCodeException(@NonNull final String details,
                               @NonNull final Map<UserEditVerifyField, String> errors,
                               final boolean canAskNewCodeFlag) {
        super(details);
        this.errors = errors;
        this.error = null;
        this.canAskNewCodeFlag = canAskNewCodeFlag;
        this.requestNewCodeError = false;
        this.userSuspended = false;
    }

    /**
     * Single-message case: the message is kept both as base details and in getError, and getErrors
     * returns null.
     */
    public VerifyCodeException(@NonNull final String error,
                               final boolean canAskNewCodeFlag,
                               final boolean requestNewCodeError) {
        super(error);
        this.error = error;
        this.canAskNewCodeFlag = canAskNewCodeFlag;
        this.errors = null;
        this.requestNewCodeError = requestNewCodeError;
        this.userSuspended = false;
    }

    /**
     * Suspension case: the message goes only to the base class, getError returns null, and
     * canAskNewCodeFlag is false.
     */
    public VerifyCodeException(@NonNull final String error,
                               final boolean userSuspended) {
        super(error);
        this.error = null;
        this.canAskNewCodeFlag = false;
        this.errors = null;
        this.requestNewCodeError = false;
        this.userSuspended = userSuspended;
    }

    @Nullable
    public Map<UserEditVerifyField, String> getErrors() {
        return errors;
    }

    @Nullable
    public String getError() {
        return error;
    }

    public boolean canAskNewCodeFlag() {
        return canAskNewCodeFlag;
    }

    public boolean isRequestNewCodeError() {
        return requestNewCodeError;
    }

    public boolean isUserSuspended() {
        return userSuspended;
    }
}
