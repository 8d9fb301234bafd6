package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An e-mail or SMS message (ItemType MsgItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvMessageItem extends ConvBaseItem {
    @JsonProperty("ItemData")
    public MessageItem itemData;
}
