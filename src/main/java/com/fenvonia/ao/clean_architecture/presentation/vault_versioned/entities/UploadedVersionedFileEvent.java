/*
 * Immutable holder for one string id, set once in the constructor and returned unchanged by the
 * getter.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities;

import android.support.annotation.NonNull;

public class UploadedVersionedFileEvent {

    private final String id;

    public UploadedVersionedFileEvent(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return this.id;
    }
}
