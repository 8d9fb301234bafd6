/*
 * Describes an immutable call request that the presenter passes to the interactor to store or
 * disconnect a call. The presenter sets callInfoIndex to "CC" to store and "CD" to disconnect, and
 * sets callType to "V". Role "I" sets both method fields and leaves callId null; other roles do
 * the opposite.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CallRequestInfo {

    private final boolean shouldRecord;
    @NonNull
    private final String relId;
    @NonNull
    private final String callInfoIndex;
    @NonNull
    private final String callType;
    /**
     * Null for roles other than "I"; recordingMethod follows the same rule.
     */
    @Nullable
    private final String callMethod;

    @Nullable
    private final String recordingMethod;

    /**
     * Null for role "I", whose id is known only after the store response.
     */
    @Nullable
    private final String callId;

    public CallRequestInfo(boolean shouldRecord,
                           @NonNull String relId,
                           @NonNull String callInfoIndex,
                           @NonNull String callType,
                           @Nullable String callMethod,
                           @Nullable String recordingMethod,
                           @Nullable String callId) {
        this.shouldRecord = shouldRecord;
        this.relId = relId;
        this.callInfoIndex = callInfoIndex;
        this.callType = callType;
        this.callMethod = callMethod;
        this.recordingMethod = recordingMethod;
        this.callId = callId;
    }

    public boolean isShouldRecord() {
        return shouldRecord;
    }

    @NonNull
    public String getRelId() {
        return relId;
    }

    @NonNull
    public String getCallInfoIndex() {
        return callInfoIndex;
    }

    @NonNull
    public String getCallType() {
        return callType;
    }

    @Nullable
    public String getCallMethod() {
        return callMethod;
    }

    @Nullable
    public String getRecordingMethod() {
        return recordingMethod;
    }

    @Nullable
    public String getCallId() {
        return callId;
    }
}
