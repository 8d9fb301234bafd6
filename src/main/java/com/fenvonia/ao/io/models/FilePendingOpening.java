package com.fenvonia.ao.io.models;

import com.fenvonia.ao.io.models.vault.FileInfo;

/**
 * A file to open once its download has finished.
 */
public class FilePendingOpening {
    public final long downloadId;
    public final FileInfo file;

    public FilePendingOpening(long downloadId, FileInfo file) {
        this.downloadId = downloadId;
        this.file = file;
    }
}
