/*
 * Immutable event carrying one non-null team relation id, read through getTeamRelationshipId.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

public class StartLoadingTeamUsersEvent {

    private final String mTeamRelationId;

    public StartLoadingTeamUsersEvent(@NonNull String teamRelationId) {
        mTeamRelationId = teamRelationId;
    }

    @NonNull
    public String getTeamRelationshipId() {
        return mTeamRelationId;
    }
}
