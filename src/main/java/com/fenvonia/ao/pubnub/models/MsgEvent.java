/*
 * Builds the msg-event payload by copying the sender fields and filling a nested Message whose
 * identifier joins the relation id and the item id.
 */
package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MsgEvent extends PubnubDashboardEvent {

    @JsonProperty("type") public String type =  "msg-event";
    @JsonProperty("sender") public String sender;
    @JsonProperty("senderDN") public String senderDN;
    @JsonProperty("relDN") public String relDN;
    @JsonProperty("message") public Message message;

    public MsgEvent() {
        super();
    }

    public MsgEvent(long id, String type, String relationId, String itemId, String summary, String sender, String senderDN, String relDN) {
        super();
        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;
        this.message = new Message();
        this.message.id = id;
        this.message.type = type;
        // relationId "42" and itemId "7" give "42,7", so Message.getRelationId returns "42". A
        // comma inside relationId would make the split stop early.
        this.message.aoIdent = String.format("%s,%s", relationId, itemId);
        this.message.summary = summary;
    }
}
