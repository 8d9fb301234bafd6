/*
 * One voice message entry read from a RecordMsgItem history record. It adds the sender,
 * recipients, timing and the recorded file's id and name to the relationship and marks it takes
 * from BaseItem.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A recorded voice message of the history. SentTimeUTC is in seconds, RecordDuration in
 * seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordMessageItem extends BaseItem {
    @JsonProperty("MsgId")
    public String msgId;
    @JsonProperty("MsgType")
    public String msgType;
    @JsonProperty("MsgRoleInd")
    public String msgRoleInd;
    @JsonProperty("MsgStatus")
    public String msgStatus;
    @JsonProperty("RecordMsgType")
    public String recordMsgType;
    @JsonProperty("Sender")
    public ConvMember sender;
    @JsonProperty("RecipientList")
    public ArrayList<ConvMember> recipientList;
    /**
     * Seconds, not milliseconds; stays 0 when the key is absent, because a primitive long cannot
     * be null.
     */
    @JsonProperty("SentTimeUTC")
    public long sentTimeUTC;
    /**
     * Whole seconds, so for example 95 means one minute and 35 seconds.
     */
    @JsonProperty("RecordDuration")
    public long recordDuration;
    @JsonProperty("FileId")
    public String fileId;
    @JsonProperty("FileName")
    public String fileName;
    @JsonProperty("RecordAudioFileState")
    public String recordAudioFileState;
    @JsonProperty("UserMsgNotes")
    public String userMsgNotes;
}
