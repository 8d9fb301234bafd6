/*
 * Holds the mutable state of one call as the presenter sees it. Identity fields are fixed at
 * construction, while the sender name, call id, meeting type and auth details are filled in once
 * the backend answers.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallAuthDetails;

public class CallDataInfo {

    private final boolean          mShouldRecord;
    @Nullable
    private       String           mSenderDN;
    @NonNull
    private final String           mRelDN;
    /**
     * May be null at construction; the presenter sets it from the store response for role "I", and
     * its event handlers match on it.
     */
    @Nullable
    private       String           mCallId;
    @NonNull
    private final String           mRelId;
    /**
     * No constructor parameter sets it, so it stays null until loadCallInfo stores "dialing" or
     * "calling"; onCallRejected does nothing while it is null.
     */
    @Nullable
    private       String           mMeetingType;
    /**
     * Compared with "I" throughout the presenter to choose the sounds, request fields and signals.
     */
    @NonNull
    private final String           mCallRole;
    /**
     * Replaced by the auth details from call init info; its scope id names the room.
     */
    @Nullable
    private       CallAuthDetails  mCallAuthDetails;

    public CallDataInfo(boolean shouldRecord,
                        @NonNull String relDN,
                        @Nullable String callId,
                        @NonNull String relId,
                        @NonNull String callRole,
                        @Nullable CallAuthDetails callAuthDetails) {
        mShouldRecord = shouldRecord;
        mRelDN = relDN;
        mCallId = callId;
        mRelId = relId;
        mCallRole = callRole;
        mCallAuthDetails = callAuthDetails;
    }

    public void setSenderDN(@NonNull String senderDN) {
        mSenderDN = senderDN;
    }

    public void setCallId(@Nullable String callId) {
        mCallId = callId;
    }

    public void setCallAuthDetails(@Nullable CallAuthDetails callAuthDetails) {
        mCallAuthDetails = callAuthDetails;
    }

    public boolean isShouldRecord() {
        return mShouldRecord;
    }

    @Nullable
    public String getSenderDN() {
        return mSenderDN;
    }

    @NonNull
    public String getRelDN() {
        return mRelDN;
    }

    @Nullable
    public String getCallId() {
        return mCallId;
    }

    @NonNull
    public String getRelId() {
        return mRelId;
    }

    @Nullable
    public String getMeetingType() {
        return mMeetingType;
    }

    public void setMeetingType(@NonNull String meetingType) {
        mMeetingType = meetingType;
    }

    @NonNull
    public String getCallRole() {
        return mCallRole;
    }

    @Nullable
    public CallAuthDetails getCallAuthDetails() {
        return mCallAuthDetails;
    }
}
