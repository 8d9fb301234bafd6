package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities;

import android.support.annotation.NonNull;

/**
 * Reply of storing a call: the indicator, the call id and the stored call item.
 */
public class CallInfoResponse {
    @NonNull
    private final String callInfoInd;
    @NonNull
    private final String callId;
    @NonNull
    private final CallItemResponse callItem;

    public CallInfoResponse(@NonNull String callInfoInd, @NonNull String callId,
                            @NonNull CallItemResponse callItem) {
        this.callInfoInd = callInfoInd;
        this.callId = callId;
        this.callItem = callItem;
    }

    @NonNull
    public String getCallId() {
        return callId;
    }
}
