/*
 * Carries exclusion settings for picking users: a flag for excluding clients and the user names to
 * leave out.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class RelationshipUserExcludeInfo implements Serializable {
    private boolean shouldExcludeClients;
    @NonNull
    private final List<String> userNames;

    public RelationshipUserExcludeInfo(boolean shouldExcludeClients,
                                       @NonNull List<String> userNames) {
        this.shouldExcludeClients = shouldExcludeClients;
        // The list is stored as passed, not copied. For Java serialization to succeed, the list
        // object itself must be serializable.
        this.userNames = userNames;
    }

    public boolean shouldExcludeClients() {
        return shouldExcludeClients;
    }

    @NonNull
    public List<String> getUserNames() {
        return userNames;
    }
}
