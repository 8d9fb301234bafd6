/*
 * Immutable event carrying one non-null team relation id, read through getTeamRelationshipId.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

public class CollapseTeamUsersEvent {

    private final String mTeamRelationId;

    public CollapseTeamUsersEvent(@NonNull String teamRelationId) {
        mTeamRelationId = teamRelationId;
    }

    @NonNull
    public String getTeamRelationshipId() {
        return mTeamRelationId;
    }
}
