/*
 * Plain Jackson-bound holder for call authentication details read from keys such as UserId,
 * ScopeId, Salt and Signature; the mapper sets the public fields directly, and the expiry is kept
 * as a long timestamp.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiCallAuthDetails {

    //APIs call params
    @JsonProperty("UserId")
    public int userId;
    @JsonProperty("ApplicationId")
    public int applicationId;
    @JsonProperty("ScopeId")
    @NonNull
    public String scopeId;
    @JsonProperty("Salt")
    @NonNull
    public String salt;
    @JsonProperty("Signature")
    @NonNull
    public String signature;
    @JsonProperty("ExpiresTimestamp")
    public long expiresTimestamp;

}
