/*
 * Immutable pair of a relation's id and display name, one for each row read from the relations
 * provider.
 */
package com.fenvonia.ao.clean_architecture.data.quick_email.entities;

import android.support.annotation.NonNull;

public class RelationItem {
    private final String relId;
    private final String displayName;

    public RelationItem(@NonNull String relId, @NonNull String displayName) {
        this.relId = relId;
        this.displayName = displayName;
    }

    @NonNull
    public String getRelId() {
        return relId;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }
}
