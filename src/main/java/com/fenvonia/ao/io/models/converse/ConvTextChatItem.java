/*
 * Selected for ItemType TextChatItem; ItemData uses the same MessageItem shape as e-mail and SMS
 * entries.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A text chat message (ItemType TextChatItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvTextChatItem extends ConvBaseItem {
    @JsonProperty("ItemData")
    public MessageItem itemData;
}
