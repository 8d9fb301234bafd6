package com.fenvonia.ao.eventbus.callevents;

import android.support.annotation.NonNull;

/**
 * Another participant rejected the call (busy). Names the call and the sender of the event.
 */
public class CallRejectedEvent {

    @NonNull private final String mCallId;
    @NonNull private final String mSenderName;

    public CallRejectedEvent(@NonNull String callId, @NonNull String senderName) {
        this.mCallId = callId;
        this.mSenderName = senderName;
    }

    @NonNull public String getCallId() {
        return mCallId;
    }

    @NonNull public String getSenderName() {
        return mSenderName;
    }
}
