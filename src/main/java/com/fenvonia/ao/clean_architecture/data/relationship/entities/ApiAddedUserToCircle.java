/*
 * Jackson-bound record of one user added to a circle, holding the login name, personal name and
 * user name read from JSON.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiAddedUserToCircle {

    @JsonProperty("LoginUserName")
    public @NonNull String loginUserName;

    @JsonProperty("PersonalName")
    public @NonNull String personalName;

    @JsonProperty("UserName")
    public @NonNull String userName;

}
