/*
 * Builds the vault-event payload: the sender fields plus a nested VaultMessage holding the id,
 * summary, type, file id and an identifier that carries only the relation id.
 */
package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VaultEvent extends PubnubDashboardEvent {

    @JsonProperty("type") public String type =  "vault-event";
    @JsonProperty("sender") public String sender;
    @JsonProperty("senderDN") public String senderDN;
    @JsonProperty("relDN") public String relDN;
    @JsonProperty("message") public VaultMessage message;

    public VaultEvent() {
        super();
    }

    public VaultEvent(long id, String type, String summary, String sender, String senderDN, String relDN, String relationId, String fileId) {
        super();
        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;
        this.message = new VaultMessage();
        this.message.id = id;
        this.message.summary = summary;
        this.message.type = type;
        // Formats as relationId followed by a comma, e.g. "42,". split drops the trailing empty
        // part, so getRelationId still returns "42".
        this.message.aoIdent = String.format("%s,%s", relationId, "");
        this.message.fileId = fileId;
    }
}
