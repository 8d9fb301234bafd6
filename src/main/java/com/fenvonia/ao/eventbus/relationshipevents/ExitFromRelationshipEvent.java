package com.fenvonia.ao.eventbus.relationshipevents;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.relations.ApiRelationship;

import java.util.ArrayList;

/**
 * Posted once the user has been removed from relationships; lists the relationships left.
 */
public class ExitFromRelationshipEvent {
    @NonNull
    private final ArrayList<ApiRelationship> mRelationList;

    public ExitFromRelationshipEvent(@NonNull ArrayList<ApiRelationship> relationList) {
        this.mRelationList = relationList;
    }

    @NonNull
    public ArrayList<ApiRelationship> getRelationList() {
        return mRelationList;
    }
}
