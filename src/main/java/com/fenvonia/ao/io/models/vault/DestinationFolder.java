package com.fenvonia.ao.io.models.vault;

/**
 * The vault folder files are copied or moved to: its id ("-1" or null for the root) and name.
 */
public class DestinationFolder {
    private final String folderId;
    private final String folderName;

    public DestinationFolder(String folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }
}
