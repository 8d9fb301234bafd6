/*
 * Immutable event carrying a file id in a public final field.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

public class ConverseFileDeletedEvent {
    @NonNull
    public final String fileId;

    public ConverseFileDeletedEvent(@NonNull String fileId) {
        this.fileId = fileId;
    }
}
