/*
 * Holds two string lists, folders and paths, fixed at construction.
 */
package com.fenvonia.ao.clean_architecture.data.file.entities;

import android.support.annotation.NonNull;

import java.util.List;

public class LocalFolders {

    @NonNull
    private final List<String> mFolders;

    @NonNull
    private final List<String> mPaths;

    public LocalFolders(@NonNull List<String> folders, @NonNull List<String> paths) {
        // Both lists are stored by reference, not copied, so later changes made through the
        // caller's lists show through the getters.
        mFolders = folders;
        mPaths = paths;
    }

    @NonNull
    public List<String> getFolders() {
        return mFolders;
    }

    @NonNull
    public List<String> getPaths() {
        return mPaths;
    }
}
