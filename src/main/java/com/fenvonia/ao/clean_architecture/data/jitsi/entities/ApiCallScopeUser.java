/*
 * Describes one user available in a call's scope by a numeric id, an identifier string and a
 * personal name, as read by Jackson.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiCallScopeUser {

    //APIs call params
    @JsonProperty("Id")
    public int id;
    @JsonProperty("Ident")
    @NonNull
    public String ident;
    @JsonProperty("PersonalName")
    @NonNull
    public String personalName;

}
