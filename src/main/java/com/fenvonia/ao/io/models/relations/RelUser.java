/*
 * Holds one user of a relationship as Jackson reads it, skipping any JSON key not declared here
 * instead of failing.
 */
package com.fenvonia.ao.io.models.relations;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelUser{
    @JsonProperty("UserName")
    public String userName;
    /**
     * The NonNull marks on this field and the mobile number only guide lint; Jackson still leaves
     * them null when their keys are absent.
     */
    @JsonProperty("EmailAddress")
    @NonNull
    public String emailAddress;
    @JsonProperty("MobileNumber")
    @NonNull
    public String mobileNumber;
    @JsonProperty("ParentUserName")
    public String parentUserName;
    @JsonProperty("PersonalName")
    public String personalName;
    @JsonProperty("UserRole")
    public String userRole;
    @JsonProperty("UserRoleName")
    public String userRoleName;
}
