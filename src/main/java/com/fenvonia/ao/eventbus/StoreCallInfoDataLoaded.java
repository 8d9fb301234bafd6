/*
 * Immutable event pairing a call id with a callInfoInd string. Both are declared non-null and are
 * exposed through plain getters.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

public class StoreCallInfoDataLoaded {
    private final String callId;
    private final String callInfoInd;

    public StoreCallInfoDataLoaded(@NonNull String callId, @NonNull String callInfoInd) {
        this.callId = callId;
        this.callInfoInd = callInfoInd;
    }

    @NonNull
    public String getCallId() {
        return callId;
    }

    @NonNull
    public String getCallInfoInd() {
        return callInfoInd;
    }
}
