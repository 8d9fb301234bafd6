package com.fenvonia.ao.eventbus.vaultevents;

import android.support.annotation.NonNull;

import com.fenvonia.ao.eventbus.vaultevents.utils.VaultDeleteType;

import java.util.ArrayList;

/**
 * Event for deleted vault files, built either from a list of ids or from a single id with a
 * VaultDeleteType; the getters of the form not used return null.
 */
public class VaultFileDeletedEvent {

    private ArrayList<String> mFileIds;
    private String fileId;
    private VaultDeleteType vaultDeleteType;

    /**
     * Leaves fileId and vaultDeleteType null.
     */
    public VaultFileDeletedEvent(ArrayList<String> vsIds) {
        this.mFileIds = vsIds;
    }

    /**
     * Leaves mFileIds null, so getFilesIds returns null for this form.
     */
    public VaultFileDeletedEvent(@NonNull String fileId, VaultDeleteType type) {
        this.fileId = fileId;
        this.vaultDeleteType = type;
    }

    public ArrayList<String> getFilesIds() {
        return mFileIds;
    }

    public VaultDeleteType getVaultDeleteType()
    {
        return vaultDeleteType;
    }
    @NonNull
    public String getFileId() {
        return fileId;
    }
}
