package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An access to a file attached to a message or chat (ItemType ConvFileAccessItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvAssociatedFileAccessItem extends ConvBaseItem {
    @JsonProperty("ItemData")
    public FileAccessItem itemData;
}
