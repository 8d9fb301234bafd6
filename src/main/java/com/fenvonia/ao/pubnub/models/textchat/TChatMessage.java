/*
 * Models a single chat message as sent over the wire, using short JSON keys. Two factories fill
 * the fixed parts: type "ctm", an id built from the send time, and an undelivered state. Null
 * fields are left out of the JSON. getMessage and hasAttachment give the readable text and tell
 * whether files are attached.
 */
package com.fenvonia.ao.pubnub.models.textchat;

import com.fenvonia.ao.pubnub.models.Recipient;
import com.fenvonia.ao.utils.Utils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because nulls are omitted, the boxed Boolean and Long fields and any unset list or id vanish
 * from the output instead of being written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TChatMessage implements Serializable{

    private static final long serialVersionUID = 1L;

    @JsonProperty("c-type")
    public String chatType;
    @JsonProperty("msgIdent")
    public String messageId;
    @JsonProperty("chatId")
    public String chatId;
    @JsonProperty("msg")
    public String mMessage;
    @JsonProperty("rId")
    public String relationId;
    /**
     * This is a boxed Boolean so that an absent value stays null and is not written.
     */
    @JsonProperty("del")
    public Boolean delivered;
    @JsonProperty("del_date")
    public String deliveredDate;
    /**
     * This holds the same time value that the factories embed in messageId.
     */
    @JsonProperty("sent")
    public Long sentDate;
    @JsonProperty("sender")
    public String sender;
    @JsonProperty("r")
    public ArrayList<Recipient> recipientsList;
    @JsonProperty("mId")
    public String mId;

    @JsonProperty("file-info-list")
    public ArrayList<TextChatFileInfo> fileInfoList;


    public TChatMessage() {
    }

    /**
     * The text constructor never sets mId or fileInfoList, so both stay null and are left out of
     * the JSON.
     */
    public TChatMessage(String chatType, String messageId, String chatId, String message, String relationId, boolean delivered, String deliveredDate, Long sentDate, String sender, ArrayList<Recipient> recipientsList) {
        this.chatType = chatType;
        this.messageId = messageId;
        this.chatId = chatId;
        this.mMessage = message;
        this.relationId = relationId;
        this.delivered = delivered;
        this.deliveredDate = deliveredDate;
        this.sentDate = sentDate;
        this.sender = sender;
        this.recipientsList = recipientsList;
    }

    /**
     * The attachment constructor never assigns mMessage, so "msg" is omitted unless it is set
     * later.
     */
    public TChatMessage(String chatType, String messageId, String chatId, String mId, String relationId, boolean delivered, String deliveredDate, Long sentDate, String sender, ArrayList<Recipient> recipientsList, ArrayList<TextChatFileInfo> fileInfoList){
        this.chatType = chatType;
        this.messageId = messageId;
        this.mId = mId;
        this.chatId = chatId;
        this.relationId = relationId;
        this.delivered = delivered;
        this.deliveredDate = deliveredDate;
        this.sentDate = sentDate;
        this.sender = sender;
        this.recipientsList = recipientsList;
        this.fileInfoList = fileInfoList;
    }

    /**
     * For example, with time 42 this produces c-type "ctm", msgIdent "actc-42", del false and sent
     * 42. del_date stays null, so it is not written.
     */
    public static TChatMessage getNewMessageInstance(String message, String sender, String chatId,String relationId,
                                                     long time, ArrayList<Recipient> recipients){
        return new TChatMessage(
                "ctm",
                String.format("actc-%s", time),
                chatId,
                message,
                relationId,
                false,
                null,
                time,
                sender,
                recipients);
    }

    /**
     * This uses the same "actc-" id scheme and undelivered defaults as the text factory, and adds
     * the file list.
     */
    public static TChatMessage getNewAttachmentMessageInstance(String mId, String sender, String chatId,
                                                               String message, String relationId, long timestamp, ArrayList<Recipient> recipients, ArrayList<TextChatFileInfo> fileInfoList){
        return new TChatMessage(
                "ctm",
                String.format("actc-%s",timestamp),
                chatId,
                message,
                relationId,
                false,
                null,
                timestamp,
                sender,
                recipients,
                fileInfoList
        );

    }

    /**
     * The raw field keeps the stored form. Readers should go through this getter, which returns
     * the result of Utils.unescapeString instead.
     */
    public String getMessage() {
        return Utils.unescapeString(mMessage);
    }

    /**
     * This is false for both a null list and an empty one. It is true only when at least one file
     * entry exists.
     */
    public boolean hasAttachment(){
        return (fileInfoList != null && fileInfoList.size() > 0);
    }

    /**
     * Every field is printed, including the message body last, so the output can be long for large
     * messages.
     */
    @Override
    public String toString() {
        return "TChatMessage{" +
                "chatType='" + chatType + '\'' +
                ", messageId='" + messageId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", recipientsList=" + recipientsList +
                ", relationId='" + relationId + '\'' +
                ", delivered=" + delivered +
                ", deliveredDate='" + deliveredDate + '\'' +
                ", sentDate=" + sentDate +
                ", sender='" + sender + '\'' +
                ", mId='" + mId + '\'' +
                ", fileInfoList=" + fileInfoList +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
