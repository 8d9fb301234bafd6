/*
 * Jackson selects this subclass for ItemType CallItem and reads ItemData as a CallItem.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A call (ItemType CallItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvCallItem extends ConvBaseItem {
    @JsonProperty("ItemData")
    public CallItem itemData;
}
