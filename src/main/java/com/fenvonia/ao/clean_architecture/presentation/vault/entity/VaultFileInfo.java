/*
 * A BaseListItem holding only a non-null history id, set in the constructor and exposed through
 * one getter.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;

public class VaultFileInfo extends BaseListItem{
    @NonNull
    private final String historyId;

    public VaultFileInfo(@NonNull String historyId) {
        this.historyId = historyId;
    }

    @NonNull
    public String getHistoryId() {
        return historyId;
    }
}
