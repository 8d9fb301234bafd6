package com.fenvonia.ao.eventbus.vaultevents;

/**
 * Posted once a vault folder has been created; names the new folder.
 */
public class VaultFolderCreatedEvent {
    private final String mFolderId;

    public VaultFolderCreatedEvent(String folderId) {
        this.mFolderId = folderId;
    }

    public String getFolderId() {
        return mFolderId;
    }
}
