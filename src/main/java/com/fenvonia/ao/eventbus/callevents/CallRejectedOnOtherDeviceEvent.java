package com.fenvonia.ao.eventbus.callevents;

import android.support.annotation.NonNull;

/**
 * The current user rejected the call on another device. Names the call.
 */
public class CallRejectedOnOtherDeviceEvent {

    @NonNull private final String mCallId;

    public CallRejectedOnOtherDeviceEvent(@NonNull String callId) {
        this.mCallId = callId;
    }

    @NonNull public String getCallId() {
        return mCallId;
    }
}
