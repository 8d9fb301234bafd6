/*
 * Message part of PrivateTypeEvent, holding an id, a private type and an optional Details block
 * that NON_NULL leaves out when it is unset.
 */
package com.fenvonia.ao.pubnub.models.internal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrivateTypeMessage {
    @JsonProperty("id") public long id;
    @JsonProperty("private-type") public String privateType;
    @JsonProperty("details") public Details details;

    /**
     * Jackson uses this constructor when reading. The two-argument form leaves details null.
     */
    public PrivateTypeMessage() {}

    public PrivateTypeMessage(long id, String privateType) {
        this.id = id;
        this.privateType = privateType;
    }
}
