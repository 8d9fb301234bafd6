package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tells that a message was deleted (ItemType ActionMsgItem); only its MsgId is used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvActionMsgItem extends ConvBaseItem {
    @JsonProperty("ItemData")
    public MessageItem itemData;
}
