package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;

/**
 * Progress of an upload batch, published for one file: its position in the batch and name, its
 * percent done, and how many files of the batch are uploaded.
 */
public class UploadResponseBody {
    private final int position;
    @NonNull
    private final String fileName;
    private int countFiles;
    private int countUploadedFiles;
    private int progress;
    private boolean completed;

    public UploadResponseBody(int position, int countFiles, @NonNull String fileName) {
        this.position = position;
        this.countFiles = countFiles;
        this.fileName = fileName;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public int getCountFiles() {
        return countFiles;
    }

    public void setCountFiles(int countFiles) {
        this.countFiles = countFiles;
    }

    public int getCountUploadedFiles() {
        return countUploadedFiles;
    }

    public void setCountUploadedFiles(int countUploadedFiles) {
        this.countUploadedFiles = countUploadedFiles;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
