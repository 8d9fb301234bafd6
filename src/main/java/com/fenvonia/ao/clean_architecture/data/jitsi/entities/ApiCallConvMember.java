/*
 * Holds one call participant's user name and display name as read by Jackson; unknown JSON keys
 * are skipped, so extra server fields do not make parsing fail.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiCallConvMember {

    @JsonProperty("UserName")
    @NonNull
    public String userName;
    @JsonProperty("DisplayName")
    @NonNull
    public String displayName;

}
