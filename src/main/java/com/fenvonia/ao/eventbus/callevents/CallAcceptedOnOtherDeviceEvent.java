package com.fenvonia.ao.eventbus.callevents;

import android.support.annotation.NonNull;

/**
 * The current user accepted the call on another device. Names the call.
 */
public class CallAcceptedOnOtherDeviceEvent {

    @NonNull private final String mCallId;

    public CallAcceptedOnOtherDeviceEvent(@NonNull String callId) {
        this.mCallId = callId;
    }

    @NonNull public String getCallId() {
        return mCallId;
    }
}
