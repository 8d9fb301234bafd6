/*
 * Error event carrying a network error, a server error, or both. Either field may be null, so
 * subscribers must check each one before using it.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.Nullable;

public class RelationshipFavoriteIndexErrorEvent {
    @Nullable
    public final NetworkConnectionErrorEvent networkErrorEvent;

    @Nullable
    public final FailedResultEvent serverErrorEvent;

    public RelationshipFavoriteIndexErrorEvent(@Nullable NetworkConnectionErrorEvent networkErrorEvent,
                                               @Nullable FailedResultEvent serverErrorEvent) {
        this.networkErrorEvent = networkErrorEvent;
        this.serverErrorEvent = serverErrorEvent;
    }
}
