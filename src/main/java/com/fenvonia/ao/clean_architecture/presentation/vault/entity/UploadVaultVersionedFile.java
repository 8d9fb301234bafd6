/*
 * Extends the upload description with the id of the versioned file and optional version text. Both
 * are fixed at construction, while the inherited fields stay changeable through UploadVaultFile's
 * setters.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class UploadVaultVersionedFile extends UploadVaultFile {
    @NonNull
    private final String versionedFileId;
    /**
     * May be null when no version text is supplied.
     */
    @Nullable
    private final String versionText;

    /**
     * The first four arguments go to UploadVaultFile unchanged.
     */
    public UploadVaultVersionedFile(int position, @Nullable String folderId, @Nullable String filePath, @NonNull String fileName, @NonNull String versionedFileId, @Nullable String versionText) {
        super(position, folderId, filePath, fileName);
        this.versionedFileId = versionedFileId;
        this.versionText = versionText;
    }

    @NonNull
    public String getVersionedFileId() {
        return versionedFileId;
    }

    @Nullable
    public String getVersionText() {
        return versionText;
    }
}
