/*
 * Jackson picks this subclass when ItemType is AccountManageItem and reads ItemData into the
 * account action.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An account management action (ItemType AccountManageItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvAccountManageItem extends ConvBaseItem {
    /**
     * Null when the entry carries no ItemData.
     */
    @JsonProperty("ItemData")
    public AccountManageItem itemData;
}
