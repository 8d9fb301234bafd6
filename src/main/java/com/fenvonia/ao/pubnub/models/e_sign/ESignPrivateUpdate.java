/*
 * Builds an esign_update private message from the sender fields, an id, and details that pair an
 * entry key with the bucket as its value. The entry key is built from the item id and the relation
 * id.
 */
package com.fenvonia.ao.pubnub.models.e_sign;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ESignPrivateUpdate {

    @JsonProperty("sender") public String sender;
    @JsonProperty("senderDN") public String senderDN;
    @JsonProperty("relDN") public String relDN;
    @JsonProperty("message") public ESignUpdateMessage message;

    /**
     * Leaves message null; only the other constructor fills it.
     */
    public ESignPrivateUpdate() {
    }

    public ESignPrivateUpdate(String sender, String senderDN, String relDN, long id, String relationId, String itemId, String bucket) {
        message = new ESignUpdateMessage();
        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;
        this.message.details = new ESignUpdateMessageDetails();
        this.message.details.value = bucket;
        // itemId "7" and relationId "42" give "MsgItem-7-rel-42".
        this.message.details.entry = String.format("MsgItem-%s-rel-%s", itemId, relationId);
        this.message.id = id;
    }
}
