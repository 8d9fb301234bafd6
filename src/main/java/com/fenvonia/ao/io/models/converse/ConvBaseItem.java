/*
 * Decodes a history entry by type. Jackson reads the ItemType key that is already in the data,
 * picks the subclass listed for that name, and fills that subclass's ItemData field. The base
 * class declares no ItemData, so a bare ConvBaseItem keeps only its type.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One entry of a history list, {"ItemType": "...", "ItemData": {...}}. ItemType picks the
 * subclass that reads ItemData; a type with no subclass is read as a bare ConvBaseItem.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "ItemType", visible = true, defaultImpl = ConvBaseItem.class)
@JsonSubTypes({
        // Names must match ItemType values exactly. FileAccessItem and ConvFileAccessItem are
        // separate names that map to separate subclasses.
        @JsonSubTypes.Type(value = ConvMessageItem.class, name = "MsgItem"),
        @JsonSubTypes.Type(value = ConvCallItem.class, name = "CallItem"),
        @JsonSubTypes.Type(value = ConvFileAccessItem.class, name = "FileAccessItem"),
        @JsonSubTypes.Type(value = ConvAssociatedFileAccessItem.class, name = "ConvFileAccessItem"),
        @JsonSubTypes.Type(value = ConvTextChatItem.class, name = "TextChatItem"),
        @JsonSubTypes.Type(value = ConvAccountManageItem.class, name = "AccountManageItem"),
        @JsonSubTypes.Type(value = ConvRecordMsgItem.class, name = "RecordMsgItem"),
        @JsonSubTypes.Type(value = ConvActionMsgItem.class, name = "ActionMsgItem")
})
public class ConvBaseItem {
    // Filled only because visible is true; without that flag Jackson would use the key to pick the
    // type and leave this field null.
    @JsonProperty("ItemType")
    public ConverseEventType itemType;
}
