/*
 * Jackson-bound reply carrying only a folder id, which VaultEntityMapper pairs with a name the
 * caller supplies.
 */
package com.fenvonia.ao.clean_architecture.data.vault.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiCreateVaultFolder {
    @JsonProperty("FolderId")
    @NonNull
    public String folderId;
}
