/*
 * Selected for ItemType RecordMsgItem, and its ItemData is decoded into a RecordMessageItem with
 * the recording's details.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A recorded voice message (ItemType RecordMsgItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvRecordMsgItem extends ConvBaseItem {
    /**
     * Null when the entry has no ItemData.
     */
    @JsonProperty("ItemData")
    public RecordMessageItem itemData;
}
