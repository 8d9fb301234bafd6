/*
 * Builds the call-event payload. The constructor copies the sender fields and fills a nested
 * CallMessage, joining the relation id and event data into its comma-separated identifier so that
 * CallMessage.getRelationId can recover the relation id later.
 */
package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CallEvent extends PubnubDashboardEvent {

    @JsonProperty("type") public String type =  "call-event";
    @JsonProperty("sender") public String sender;
    @JsonProperty("senderDN") public String senderDN;
    @JsonProperty("relDN") public String relDN;
    @JsonProperty("message") public CallMessage message;

    public CallEvent() {
        super();
    }

    public CallEvent(String relationId, String sender, String senderDN, String relDN, String eventData, String eventType, boolean isRecorded) {
        super();
        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;
        this.message = new CallMessage();
        this.message.eventType = eventType;
        this.message.recordCall = isRecorded ? "Y" : "N";
        this.message.eventData = eventData;
        // Example: relationId "42" and eventData "ring" give "42,ring". A null relationId becomes
        // the text "null".
        this.message.aoIdent = String.format("%s,%s", relationId, eventData);
    }
}
