/*
 * Jackson binding for one entry of the server's private contact list. Each of the three JSON
 * fields may be absent, and then it stays null.
 */
package com.fenvonia.ao.clean_architecture.data.invite.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiPrivateContact {

    @JsonProperty("MobileNumber")
    @Nullable
    public String mobileNumber;

    @JsonProperty("EmailAddress")
    @Nullable
    public String email;

    @JsonProperty("PersonalName")
    @Nullable
    public String personalName;

}
