/*
 * Wraps the per-field change outcomes of one save in the order they were collected; the list is
 * stored and returned as given, without copying.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities;

import android.support.annotation.NonNull;

import java.util.List;

public class EditRelationshipInfoResult {
    @NonNull
    private final List<EditRelationshipInfoChange> changes;

    public EditRelationshipInfoResult(@NonNull List<EditRelationshipInfoChange> changes) {
        this.changes = changes;
    }

    @NonNull
    public List<EditRelationshipInfoChange> getChanges() {
        return changes;
    }
}
