/*
 * Event with an optional group name in a public, mutable field, which may be null.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.Nullable;

public class InvitationSentEvent {

    @Nullable
    public String groupName;

    public InvitationSentEvent(@Nullable String name) {
        groupName = name;
    }
}
