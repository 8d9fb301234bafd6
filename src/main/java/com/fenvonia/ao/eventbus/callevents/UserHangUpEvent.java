package com.fenvonia.ao.eventbus.callevents;

import android.support.annotation.NonNull;

/**
 * The other side hung up the call. Names the call.
 */
public class UserHangUpEvent {

    @NonNull private final String mCallId;

    public UserHangUpEvent(@NonNull String callId) {
        this.mCallId = callId;
    }

    @NonNull public String getCallId() {
        return mCallId;
    }
}
