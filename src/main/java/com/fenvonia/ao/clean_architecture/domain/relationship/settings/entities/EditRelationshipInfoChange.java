/*
 * Records the outcome of one field's save attempt: whether it succeeded, a message, which field it
 * concerned, and an optional list of added users.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.AddedUserToCircle;

import java.util.ArrayList;

public class EditRelationshipInfoChange {
    /**
     * One value for each kind of change a save can request: renaming, setting the default client,
     * and adding users.
     */
    public enum Field {
        DISPLAY_NAME,
        DEFAULT_CLIENT_INDEX,
        ADD_USERS
    }

    private final boolean succeeded;
    @NonNull
    private final String message;
    @NonNull
    private final Field field;
    @Nullable
    private final ArrayList<AddedUserToCircle> addedUsers;

    public EditRelationshipInfoChange(boolean succeeded, @NonNull String message, @NonNull Field field, @Nullable ArrayList<AddedUserToCircle> addedUsers) {
        this.succeeded = succeeded;
        this.message = message;
        this.field = field;
        this.addedUsers = addedUsers;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public Field getField() {
        return field;
    }

    @Nullable
    public ArrayList<AddedUserToCircle> getAddedUsers() {
        return addedUsers;
    }

    @Override
    public String toString() {
        // Leaves out addedUsers, so the printed form never lists them.
        return "EditRelationshipInfoChange{" +
                "succeeded=" + succeeded +
                ", message='" + message + '\'' +
                ", field=" + field +
                '}';
    }
}
