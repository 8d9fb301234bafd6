/*
 * Jackson-mapped name/value pair, read from the JSON keys Name and Value, both declared non-null.
 */
package com.fenvonia.ao.clean_architecture.data.auth.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiConfigSettingPair {

    @JsonProperty("Name")
    @NonNull
    public String name;
    @JsonProperty("Value")
    @NonNull
    public String value;
}
