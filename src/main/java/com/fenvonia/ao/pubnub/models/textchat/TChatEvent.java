/*
 * Wraps a chat message with sender and relation identifiers for publishing as a dashboard event.
 * Each constructor hands message creation to a TChatMessage factory: one builds a plain text
 * message, and the other builds a message with attachments and a caller-supplied mId.
 */
package com.fenvonia.ao.pubnub.models.textchat;

import com.fenvonia.ao.pubnub.models.PubnubDashboardEvent;
import com.fenvonia.ao.pubnub.models.Recipient;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unknown keys in incoming chat events are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class TChatEvent extends PubnubDashboardEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The "chat-event" default is set by the field initializer, so every instance starts with it,
     * including ones that Jackson creates through the no-argument constructor.
     */
    @JsonProperty("type")
    public String type = "chat-event";
    @JsonProperty("message")
    public TChatMessage message;
    @JsonProperty("sender")
    public String sender;
    @JsonProperty("senderDN")
    public String senderDN;
    @JsonProperty("relDN")
    public String relDN;



    /**
     * Used by Jackson, which fills the public fields after construction.
     */
    public TChatEvent(){}
    /**
     * Constructor of the Plain Text Chat Event Entity
     */
    public TChatEvent(String message, String sender, String chatId,String relationId, long time, ArrayList<Recipient> recipients, String senderDN, String relDN){
        // The factory derives the message id from the time value and marks the message as not yet
        // delivered.
        this.message =TChatMessage.getNewMessageInstance(message, sender, chatId,relationId,
                time, recipients);

        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;
    }

    public TChatEvent(String mId, String message, String sender, String chatId, String relationId, long time, ArrayList<Recipient> recipients, ArrayList<TextChatFileInfo> fileInfoList, String senderDN, String relDN){
        // The attachment factory sets the file list. The plain text path leaves that list null.
        this.message = TChatMessage.getNewAttachmentMessageInstance(mId, sender, chatId, message, relationId, time, recipients, fileInfoList);

        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;
    }

    /**
     * The nested message prints through its own toString, so the whole chat message appears
     * inline.
     */
    @Override
    public String toString() {
        return "TChatEvent{" +
                "type='" + type + '\'' +
                ", message=" + message +
                ", sender='" + sender + '\'' +
                ", senderDN='" + senderDN + '\'' +
                ", relDN='" + relDN + '\'' +
                '}';
    }
}
