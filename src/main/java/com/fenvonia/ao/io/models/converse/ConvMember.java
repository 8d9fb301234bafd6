/*
 * Jackson-bound conversation participant with display name, contact details, user name and
 * indicator strings. Each field is a public String that may be null, and unknown JSON keys are
 * ignored.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvMember {

    @JsonProperty("AnsweredInd")
    public String answeredInd;
    @JsonProperty("DisplayName")
    public String displayName;
    @JsonProperty("EmailAddress")
    public String emailAddress;
    @JsonProperty("ItemReadInd")
    public String itemReadInd;
    @JsonProperty("PhoneNumber")
    public String phoneNumber;
    @JsonProperty("ReceivedInd")
    public String receivedInd;
    @JsonProperty("UserName")
    public String userName;
}
