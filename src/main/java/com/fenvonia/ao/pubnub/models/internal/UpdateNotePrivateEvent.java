/*
 * Builds a private update that sets a note's text. It works like UpdateFlagPrivateEvent, but with
 * a string value and no sender device id. The id is the current time in milliseconds, senderDN and
 * relDN are empty strings, and the details hold the field name, the note text and the update text.
 */
package com.fenvonia.ao.pubnub.models.internal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UpdateNotePrivateEvent {

    @JsonProperty("sender") public String sender;
    @JsonProperty("senderDN") public String senderDN;
    @JsonProperty("relDN") public String relDN;
    @JsonProperty("message") public UpdateNoteMessage message;

    public UpdateNotePrivateEvent(String sender, String privateType, String details, String fieldName, String noteText) {
        super();
        long currentTimeMillis = System.currentTimeMillis();
        this.sender = sender;
        this.senderDN = "";
        this.relDN = "";

        this.message = new UpdateNoteMessage();
        this.message.privateType = privateType;
        this.message.id = currentTimeMillis;
        // UpdateNoteDetails is a non-static inner class, so it is created through the
        // UpdateNoteMessage assigned above. Creating it before message is set would throw a
        // NullPointerException.
        this.message.details = this.message.new UpdateNoteDetails();
        this.message.details.update = details;
        this.message.details.value = noteText;
        this.message.details.entry = fieldName;
    }


    //Internal classes

    public class UpdateNoteMessage {
        @JsonProperty("id") public long id; //Generate from System time in milliseconds
        @JsonProperty("private-type") public String privateType;
        @JsonProperty("details") public UpdateNoteDetails details;

        public class UpdateNoteDetails {
            @JsonProperty("entry") public String entry;
            @JsonProperty("value") public String value;
            @JsonProperty("update") public String update;
        }
    }
}
