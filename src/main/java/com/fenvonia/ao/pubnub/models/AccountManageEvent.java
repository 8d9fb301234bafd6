package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Account-management event from the server on the misc channel. type "M" means a message was
 * deleted; otherwise details.updateType says what changed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountManageEvent {
    @JsonProperty("type") public String type;
    @JsonProperty("details") public Details details;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Details {
        @JsonProperty("updateType") public String updateType;
        @JsonProperty("description") public AccountManageDescription description;
    }
}
