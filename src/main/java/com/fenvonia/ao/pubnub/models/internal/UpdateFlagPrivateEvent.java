/*
 * Builds a private update that sets a boolean flag. The constructor stamps the message id with the
 * current time in milliseconds and sets senderDN and relDN to empty strings. It fills the nested
 * details with the field name as entry, the flag as value, and the update text.
 */
package com.fenvonia.ao.pubnub.models.internal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UpdateFlagPrivateEvent {

    @JsonProperty("sender")     public String sender;
    @JsonProperty("senderDN")   public String senderDN;
    @JsonProperty("relDN")      public String relDN;
    @JsonProperty("message")    public UpdateFlagMessage message;
    @JsonProperty("senderDeviceId") public String deviceId;

    public UpdateFlagPrivateEvent(String sender,
                                  String deviceId,
                                  String privateType,
                                  String details,
                                  String fieldName,
                                  boolean value) {
        super();
        // This value becomes message.id, so two events built in the same millisecond share an id.
        long currentTimeMillis = System.currentTimeMillis();
        this.sender = sender;
        this.senderDN = "";
        this.relDN = "";
        this.deviceId = deviceId;

        this.message = new UpdateFlagMessage();
        this.message.privateType = privateType;
        this.message.id = currentTimeMillis;
        // UpdateFlagDetails is a non-static inner class, so it must be created through an existing
        // UpdateFlagMessage. That is why message is assigned before this line.
        this.message.details = this.message.new UpdateFlagDetails();
        this.message.details.update = details;
        this.message.details.value = value;
        this.message.details.entry = fieldName;
    }


    //Internal classes

    public class UpdateFlagMessage {
        @JsonProperty("id") public long id; //Generate from System time in milliseconds
        @JsonProperty("private-type") public String privateType;
        @JsonProperty("details") public UpdateFlagDetails details;

        public class UpdateFlagDetails {
            @JsonProperty("entry") public String entry;
            @JsonProperty("value") public boolean value;
            @JsonProperty("update") public String update;
        }
    }
}
