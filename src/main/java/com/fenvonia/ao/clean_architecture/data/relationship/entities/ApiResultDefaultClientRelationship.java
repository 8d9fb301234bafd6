/*
 * Jackson wrapper that reads the SetRelationship JSON object into an ApiDefaultClientRelationship.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiResultDefaultClientRelationship {

    @JsonProperty("SetRelationship")
    public @NonNull ApiDefaultClientRelationship defaultClientRelationship;

}
