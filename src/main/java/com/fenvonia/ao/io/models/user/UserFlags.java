package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Per-user switches sent with the user info, each "Y" or "N".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFlags {
    @JsonProperty("ExternalCallOn")
    public String externalCallOn;
}
