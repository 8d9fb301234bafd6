/*
 * Wraps a single history entry, and the ConverseItem key goes through ConvBaseItem's type rules to
 * the matching subclass.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of getConverseItemData.php: one history item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConverseItem {
    @JsonProperty("ConverseItem")
    public ConvBaseItem converseItem;
}
