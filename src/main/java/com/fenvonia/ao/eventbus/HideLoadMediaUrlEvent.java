/*
 * Immutable event carrying a file's MIME type as a non-null string.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

public class HideLoadMediaUrlEvent {
    @NonNull
    private final String fileMimeType;

    public HideLoadMediaUrlEvent(@NonNull String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }

    @NonNull
    public String getFileMimeType() {
        return fileMimeType;
    }
}
