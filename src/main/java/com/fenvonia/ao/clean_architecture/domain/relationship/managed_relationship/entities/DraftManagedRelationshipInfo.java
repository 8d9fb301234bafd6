/*
 * Holds the editable state of a managed relationship draft: a group name, client-group and group
 * flags, and counts of added and removed users. The edit-mode flag is fixed at construction, while
 * every other field can be changed through its setter.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.entities;

import android.support.annotation.NonNull;

public class DraftManagedRelationshipInfo {
    @NonNull
    private String groupName;
    /**
     * Final, so it has a getter but no setter: a draft keeps the mode it was created with.
     */
    private final boolean isEditMode;
    private boolean isClientGroup;
    private boolean isGroup;
    /**
     * The counts are plain ints set by the caller, and nothing here bounds them or ties them to
     * any user list.
     */
    private int countAddedUsers;
    private int countRemovedUsers;

    public DraftManagedRelationshipInfo(@NonNull String groupName, boolean isEditMode, boolean isClientGroup, boolean isGroup, int countAddedUsers, int countRemovedUsers) {
        this.groupName = groupName;
        this.isEditMode = isEditMode;
        this.isClientGroup = isClientGroup;
        this.isGroup = isGroup;
        this.countAddedUsers = countAddedUsers;
        this.countRemovedUsers = countRemovedUsers;
    }

    /**
     * Starts a blank draft with an empty, non-null group name and both counts at zero, leaving the
     * caller to supply only the mode and the two flags.
     */
    public DraftManagedRelationshipInfo(boolean isEditMode, boolean isClientGroup, boolean isGroup) {
        this.groupName = "";
        this.isEditMode = isEditMode;
        this.countAddedUsers = 0;
        this.countRemovedUsers = 0;
        this.isClientGroup = isClientGroup;
        this.isGroup = isGroup;
    }

    @NonNull
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(@NonNull String groupName) {
        this.groupName = groupName;
    }

    public boolean isClientGroup() {
        return isClientGroup;
    }

    public void setClientGroup(boolean clientGroup) {
        isClientGroup = clientGroup;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getCountAddedUsers() {
        return countAddedUsers;
    }

    public void setCountAddedUsers(int countAddedUsers) {
        this.countAddedUsers = countAddedUsers;
    }

    public int getCountRemovedUsers() {
        return countRemovedUsers;
    }

    public void setCountRemovedUsers(int countRemovedUsers) {
        this.countRemovedUsers = countRemovedUsers;
    }

    public boolean isEditMode() {
        return isEditMode;
    }
}
