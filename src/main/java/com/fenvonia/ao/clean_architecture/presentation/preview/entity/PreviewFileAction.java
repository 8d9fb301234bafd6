/*
 * Immutable value pairing a file id with an optional local path and the kind of action to take on
 * that file; the three fields are set once in the constructor and only read through getters
 * afterwards.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFileActionType;

public class PreviewFileAction {
    private final String id;
    private final String localPath;
    private final PreviewFileActionType actionType;

    /**
     * localPath may be null, while id and actionType are annotated non-null but not checked here.
     */
    public PreviewFileAction(@NonNull String id, @Nullable String localPath, @NonNull PreviewFileActionType actionType) {
        this.id = id;
        this.localPath = localPath;
        this.actionType = actionType;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getLocalPath() {
        return localPath;
    }

    @NonNull
    public PreviewFileActionType getActionType() {
        return actionType;
    }
}
