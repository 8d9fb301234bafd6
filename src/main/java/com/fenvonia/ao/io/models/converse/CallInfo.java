/*
 * Carries the call id returned after call details are stored, and other reply keys are skipped.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of storeCallInfo.php.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CallInfo {
    @JsonProperty("CallId")
    public String callId;
}
