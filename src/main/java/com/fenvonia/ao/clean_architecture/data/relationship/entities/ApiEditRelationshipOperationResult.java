/*
 * Holds the optional SuccessMsg text that the server returns after a relationship edit.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.entities;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiEditRelationshipOperationResult {

    @JsonProperty("SuccessMsg")
    public @Nullable String successMsg;

}
