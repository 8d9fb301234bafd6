package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An access to a vault file (ItemType FileAccessItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvFileAccessItem extends ConvBaseItem {
    @JsonProperty("ItemData")
    public FileAccessItem itemData;
}
