/*
 * Updates a user's online presence by guid, flagged by whether the action is a start.
 */
package com.fenvonia.ao.clean_architecture.domain.online_presence;

import android.support.annotation.NonNull;

public interface OnlinePresenceRepository {

    void updateOnlinePresence(@NonNull String userGuid, boolean isStartAction);
}
