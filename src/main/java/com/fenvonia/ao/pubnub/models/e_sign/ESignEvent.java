/*
 * Carries an esign-event with a plain-text message and the sender fields. The single constructor
 * takes all four values, and type stays fixed at "esign-event".
 */
package com.fenvonia.ao.pubnub.models.e_sign;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ESignEvent {
    @JsonProperty("type") public String type = "esign-event";
    @JsonProperty("message") public String message;
    @JsonProperty("sender") public String sender;
    @JsonProperty("senderDN") public String senderDN;
    @JsonProperty("relDN") public String relDN;

    public ESignEvent(String message, String sender, String senderDN, String relDN) {
        this.message = message;
        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;
    }
}
