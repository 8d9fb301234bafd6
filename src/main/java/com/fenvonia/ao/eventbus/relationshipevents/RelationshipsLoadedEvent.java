package com.fenvonia.ao.eventbus.relationshipevents;

import com.fenvonia.ao.io.models.relations.UserRelations;

/**
 * Posted once the user's relationships have been loaded and stored; carries the reply.
 */
public class RelationshipsLoadedEvent {
    private final UserRelations mUserRelations;

    public RelationshipsLoadedEvent(UserRelations userRelations) {
        this.mUserRelations = userRelations;
    }

    public UserRelations getUserRelations() {
        return mUserRelations;
    }
}
