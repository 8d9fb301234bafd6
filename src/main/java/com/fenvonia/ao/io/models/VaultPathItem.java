package com.fenvonia.ao.io.models;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class VaultPathItem implements Serializable {
    @NonNull
    private final String folderName;
    @NonNull
    private final String localFolderPath;
    private final long folderId;

    /**
     * should be used only on vault path,
     * because local paths does not have this ID
     *
     * @param folderId   - folder id
     * @param folderName - folder name
     */
    public VaultPathItem(long folderId, @NonNull String folderName) {
        // Vault items get an empty local path rather than null, which keeps the non-null contract.
        this.folderId = folderId;
        this.folderName = folderName;
        localFolderPath = "";
    }

    /**
     * should be used only on local path,
     * because vault paths does not have this path
     *
     * @param folderName      - folder name
     * @param localFolderPath - folder absolute path
     */
    public VaultPathItem(@NonNull String folderName, @NonNull String localFolderPath) {
        // Local items get folderId 0, so the id alone cannot tell them apart from a vault folder
        // whose id is 0.
        folderId = 0;
        this.folderName = folderName;
        this.localFolderPath = localFolderPath;
    }

    @NonNull
    public String getFolderName() {
        return folderName;
    }

    public long getFolderId() {
        return folderId;
    }

    @NonNull
    public String getLocalFolderPath() {
        return localFolderPath;
    }

}
