/*
 * Describes one file to upload: its position, an optional target folder, an optional local path
 * and a file name, plus a relation id supplied later. Every field except position can be changed
 * through setters after construction, so an instance can be filled in step by step.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class UploadVaultFile {
    @NonNull
    private String relationId;
    @Nullable
    private String folderId;
    @Nullable
    private String filePath;
    @NonNull
    private String fileName;
    private int position;

    /**
     * relationId is not set here, so getRelationId returns null until setRelationId has been
     * called; set it before reading it.
     */
    public UploadVaultFile(int position, @Nullable String folderId, @Nullable String filePath, @NonNull String fileName) {
        this.position = position;
        this.folderId = folderId;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @NonNull
    public String getRelationId() {
        return relationId;
    }

    @Nullable
    public String getFolderId() {
        return folderId;
    }

    @Nullable
    public String getFilePath() {
        return filePath;
    }

    public void setRelationId(@NonNull String relationId) {
        this.relationId = relationId;
    }

    public void setFolderId(@Nullable String folderId) {
        this.folderId = folderId;
    }

    public void setFilePath(@Nullable String filePath) {
        this.filePath = filePath;
    }


    /**
     * position is fixed at construction; no setter exists for it.
     */
    public int getPosition() {
        return position;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public void setFileName(@NonNull String fileName) {
        this.fileName = fileName;
    }
}
