/*
 * Envelope for a private-type message, with the sender fields and an optional sender device id.
 * The full constructor sets only id and privateType on the message, so with NON_NULL the null
 * details and deviceId are left out when writing.
 */
package com.fenvonia.ao.pubnub.models.internal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrivateTypeEvent {

    @JsonProperty("sender")     public String sender;
    @JsonProperty("senderDN")   public String senderDN;
    @JsonProperty("relDN")      public String relDN;
    @JsonProperty("message")    public PrivateTypeMessage message;
    @JsonProperty("senderDeviceId") public String deviceId;

    /**
     * The no-argument constructor lets Jackson create the object when reading.
     */
    public PrivateTypeEvent() {
        super();
    }

    public PrivateTypeEvent(long id, String privateType, String sender, String senderDN, String relDN) {
        super();
        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;

        this.message = new PrivateTypeMessage();
        this.message.id = id;
        this.message.privateType = privateType;
    }
}
