/*
 * Carries the server's confirmation text for a sent invitation, and any other reply keys are
 * skipped.
 */
package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of sendCommunicateInvitation.php.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiInviteResultSuccess {
    @JsonProperty("SuccessMsg")
    public String successMsg;
}
