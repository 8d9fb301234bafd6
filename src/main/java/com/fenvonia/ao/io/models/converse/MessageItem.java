/*
 * Jackson-bound conversation message that adds to BaseItem with ids, subject, body, type, sender
 * and recipient members, send and role times, and attached files. Unknown JSON keys are ignored.
 */
package com.fenvonia.ao.io.models.converse;

import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageItem extends BaseItem {
    @JsonProperty("CanDeleteFlag")
    public String canDeleteFlag;
    @JsonProperty("ChatId")
    public String chatId;
    @JsonProperty("FileInfoList")
    public ArrayList<FileInfo> fileInfoList;
    @JsonProperty("MsgBody")
    public String msgBody;
    @JsonProperty("MsgId")
    public String msgId;
    @JsonProperty("MsgIdent")
    public String msgIdent;
    @JsonProperty("MsgOriginInd")
    public String msgOriginInd;
    @JsonProperty("MsgRoleInd")
    public String msgRoleInd;
    @JsonProperty("MsgRoleTime")
    public String msgRoleTime;
    @JsonProperty("MsgRoleTimeUTC")
    public String msgRoleTimeUTC;
    @JsonProperty("MsgSubject")
    public String msgSubject;
    @JsonProperty("MsgType")
    public String msgType;
    @JsonProperty("RecipientList")
    public ArrayList<ConvMember> recipientList;
    @JsonProperty("Sender")
    public ConvMember sender;
    @JsonProperty("SentStatus")
    public String sentStatus;
    @JsonProperty("SentTime")
    public String sentTime;
    /**
     * Unlike the string SentTime, this binds to a primitive long, so a missing key leaves it at 0
     * rather than null.
     */
    @JsonProperty("SentTimeUTC")
    public long sentTimeUTC;
    @JsonProperty("UserMsgNotes")
    public String userMsgNotes;

    /**
     * True only when the list is non-null and has at least one entry, so after a true result
     * fileInfoList can be iterated without a null check.
     */
    public boolean hasAttachments() {
        return fileInfoList != null && !fileInfoList.isEmpty();
    }
}
