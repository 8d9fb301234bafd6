package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Details of an account-management event: the sub-type, the user and relationship concerned, and
 * for a deleted message its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountManageDescription {
    @JsonProperty("subType") public String subType;
    @JsonProperty("user") public String user;
    @JsonProperty("relationId") public String relationId;
    @JsonProperty("message_id") public String message_id;
}
