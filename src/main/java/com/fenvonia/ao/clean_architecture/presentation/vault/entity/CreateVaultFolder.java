/*
 * Holds a folder id and a folder name, set only in the constructor and read back through two
 * getters; there is no setter, so an instance never changes after creation.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;

public class CreateVaultFolder {
    @NonNull
    private String folderId;
    @NonNull
    private String folderName;

    public CreateVaultFolder(@NonNull String folderId, @NonNull String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    @NonNull
    public String getFolderId() {
        return folderId;
    }

    @NonNull
    public String getFolderName() {
        return folderName;
    }
}
