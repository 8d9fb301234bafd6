/*
 * Mutable event built from either file info or a local path. Each constructor sets only its own
 * field and leaves the other null.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.vault.FileInfo;

public class FileToOpenDownloadedEvent {
    public FileInfo file;
    public String localPath;

    public FileToOpenDownloadedEvent(FileInfo file) {
        this.file = file;
    }

    public FileToOpenDownloadedEvent(@NonNull String toLocalPath) {
        localPath = toLocalPath;
    }
}
