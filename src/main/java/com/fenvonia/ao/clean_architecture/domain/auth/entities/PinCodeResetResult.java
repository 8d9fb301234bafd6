/*
 * Immutable outcome of AuthRepository.resetPinCode: whether a reset was already initiated, plus a
 * non-null message.
 */
package com.fenvonia.ao.clean_architecture.domain.auth.entities;

import android.support.annotation.NonNull;

public class PinCodeResetResult {

    private final boolean resetAlreadyInitiated;
    @NonNull
    private final String message;

    /**
     * Keeps the message as given; the non-null contract rests only on the annotation, with no
     * check at runtime.
     */
    public PinCodeResetResult(boolean resetAlreadyInitiated, @NonNull String message) {
        this.resetAlreadyInitiated = resetAlreadyInitiated;
        this.message = message;
    }

    public boolean isResetAlreadyInitiated() {
        return resetAlreadyInitiated;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
