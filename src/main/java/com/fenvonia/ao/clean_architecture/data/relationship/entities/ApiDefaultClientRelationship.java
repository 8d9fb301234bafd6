/*
 * Jackson-bound pair from the server: a relationship Id and its IsClientDefault flag, both kept as
 * raw strings.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiDefaultClientRelationship {

    @JsonProperty("Id")
    public @NonNull String id;

    @JsonProperty("IsClientDefault")
    public @NonNull String isClientDefault;

}
