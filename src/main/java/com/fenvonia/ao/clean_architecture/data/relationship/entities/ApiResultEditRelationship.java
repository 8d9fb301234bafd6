/*
 * Jackson wrapper that reads the EditRelationship JSON object into an ApiEditRelationship.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiResultEditRelationship {

    @JsonProperty("EditRelationship")
    public @NonNull ApiEditRelationship editRelationship;

}
