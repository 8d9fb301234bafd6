package com.fenvonia.ao.clean_architecture.data.auth.entities;

/**
 * Failure of the offline PIN check. pinCodeExisted is false when no PIN is stored, so only the
 * server could verify it, and true when a stored PIN did not match.
 */
public class LocalPinCodeValidationException extends Exception {

    public final boolean pinCodeExisted;

    public LocalPinCodeValidationException(boolean pinCodeExisted) {
        this.pinCodeExisted = pinCodeExisted;
    }
}
