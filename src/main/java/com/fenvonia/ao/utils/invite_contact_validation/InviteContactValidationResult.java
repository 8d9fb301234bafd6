/*
 * Collects validation errors in a list; validation succeeded exactly when that list is empty.
 */
package com.fenvonia.ao.utils.invite_contact_validation;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The errors one validation found, in the order they were found.
 */
public class InviteContactValidationResult {

    private final List<InviteContactValidationError> errors = new ArrayList<>();

    public void addError(@NonNull InviteContactValidationError error) {
        errors.add(error);
    }

    @NonNull
    public List<InviteContactValidationError> getErrors() {
        // The live list is returned, so a change made by a caller also changes
        // isValidationSucceed.
        return errors;
    }

    public boolean isValidationSucceed() {
        return errors.isEmpty();
    }
}
