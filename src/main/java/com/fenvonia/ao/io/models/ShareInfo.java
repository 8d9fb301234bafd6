/*
 * Serializable record of a share request, holding a content type, an action, an optional message
 * and optional file paths. All values are set once in the constructor and read through getters,
 * with no setters.
 */
package com.fenvonia.ao.io.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareInfo implements Serializable {
    @NonNull
    private String contentType;
    @Nullable
    private String message;
    @Nullable
    private ArrayList<String> filePaths;
    @NonNull
    private String action;

    /**
     * The argument order differs from the field order, since action comes before filePaths.
     * Nullness is only declared by the annotations and is not checked here.
     */
    public ShareInfo(@NonNull String contentType, @Nullable String message, @NonNull String action, @Nullable ArrayList<String> filePaths) {
        this.contentType = contentType;
        this.message = message;
        this.filePaths = filePaths;
        this.action = action;
    }

    @NonNull
    public String getContentType() {
        return contentType;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public ArrayList<String> getFilePaths() {
        return filePaths;
    }

    @NonNull
    public String getAction() {
        return action;
    }
}
