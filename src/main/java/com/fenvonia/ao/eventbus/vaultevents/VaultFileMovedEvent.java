package com.fenvonia.ao.eventbus.vaultevents;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Posted once vault files have been moved to another folder; lists the ids of the moved files.
 */
public class VaultFileMovedEvent {
    @NonNull
    private final ArrayList<String> mFileIds;

    public VaultFileMovedEvent(@NonNull ArrayList<String> fileIds) {
        this.mFileIds = fileIds;
    }

    @NonNull
    public ArrayList<String> getFilesIds() {
        return mFileIds;
    }
}
