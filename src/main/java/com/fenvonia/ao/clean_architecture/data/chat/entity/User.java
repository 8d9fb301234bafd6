/*
 * Holds a chat user's name and two display names, fixed at construction, plus a relationship id
 * that can be changed later.
 */
package com.fenvonia.ao.clean_architecture.data.chat.entity;

import android.support.annotation.NonNull;

public class User {
    private final String username;
    private final String relationshipDisplayName;
    private final String senderDisplayName;
    /**
     * Not final and not set by the constructor, so getRelationshipId returns null until
     * setRelationshipId has been called.
     */
    private String relationshipId;

    public User(@NonNull String username, @NonNull String relationshipDisplayName, @NonNull String senderDisplayName) {
        this.username = username;
        this.relationshipDisplayName = relationshipDisplayName;
        this.senderDisplayName = senderDisplayName;
    }

    @NonNull
    public String getUsername() {
        return username;
    }

    @NonNull
    public String getRelationshipDisplayName() {
        return relationshipDisplayName;
    }

    @NonNull
    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    public void setRelationshipId(@NonNull String relationshipId) {
        this.relationshipId = relationshipId;
    }
}
