/*
 * Describes one file attached to a chat message by id, message id and name. Four further
 * properties are declared but excluded from JSON both ways, so only the three that the constructor
 * sets ever travel.
 */
package com.fenvonia.ao.pubnub.models.textchat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * These four keys are dropped when reading and are not written, so sizeMb, accessRight, previewInd
 * and reqESignFlag stay null after parsing despite their JsonProperty names.
 */
@JsonIgnoreProperties(value = {"SizeMB", "AccessRight","PreviewInd", "ReqESignFlag" })
public class TextChatFileInfo implements Serializable {

    @JsonProperty("Id")
    public String id;
    @JsonProperty("msgId")
    public String msgId;
    @JsonProperty("Name")
    public String name;

    @JsonProperty("SizeMB")
    public String sizeMb;
    @JsonProperty("AccessRight")
    public String accessRight;
    @JsonProperty("PreviewInd")
    public String previewInd;

    @JsonProperty("ReqESignFlag")
    public String reqESignFlag;

    public TextChatFileInfo() {
    }

    // This constructor sets only the fields that survive JSON mapping.
    public TextChatFileInfo(String id, String msgId, String name) {
        this.id = id;
        this.msgId = msgId;
        this.name = name;

    }

}
