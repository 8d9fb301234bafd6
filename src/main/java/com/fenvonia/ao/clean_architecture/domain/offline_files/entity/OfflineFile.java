/*
 * Immutable value holding an offline file's id, name and device path. The path is what
 * OfflineFilesInteractorImpl checks for existence and passes on for deletion.
 */
package com.fenvonia.ao.clean_architecture.domain.offline_files.entity;

import android.support.annotation.NonNull;

public class OfflineFile {

    private final String id;
    private final String name;
    private final String localPath;

    public OfflineFile(@NonNull String id, @NonNull String name, @NonNull String localPath) {
        this.id = id;
        this.name = name;
        this.localPath = localPath;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getLocalPath() {
        return localPath;
    }
}
