/*
 * Wraps a map from each field under verification to a string, which the presenter inserts into its
 * error messages, so the whole set can travel as one Serializable object.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

public class FieldsToVerify implements Serializable {
    @NonNull
    private final Map<UserEditVerifyField, String> fields;

    public FieldsToVerify(@NonNull Map<UserEditVerifyField, String> fields) {
        this.fields = fields;
    }

    @NonNull
    public Map<UserEditVerifyField, String> getFields() {
    return fields;
  }
}
