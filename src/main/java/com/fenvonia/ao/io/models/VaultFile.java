package com.fenvonia.ao.io.models;

/**
 * The vault file VaultManager keeps as the one currently opened, known by its server id.
 */
public class VaultFile {
    private final String fileId;

    public VaultFile(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
