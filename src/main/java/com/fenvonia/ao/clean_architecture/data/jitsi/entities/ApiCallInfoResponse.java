/*
 * Wraps one call lookup result: the call id, an indicator kept as text, and the nested item
 * holding the call's details; with no ignoreUnknown setting, unexpected keys follow the
 * ObjectMapper's configuration.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiCallInfoResponse {

    //APIs call params
    @JsonProperty("CallId")
    @NonNull
    public String callId;
    @JsonProperty("CallInfoInd")
    @NonNull
    public String callInfoInd;
    @JsonProperty("CallItem")
    @NonNull
    public ApiCallItemResponse callItem;

}
