/*
 * Holds an immutable record of one call with its initiator and receivers, kept as a BaseItem and
 * passed between components as a Parcel. The normal constructor and the Parcel constructor fill
 * the same fourteen fields. writeToParcel and the Parcel constructor must keep one field order,
 * because Parcel data carries no field names.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.converse.BaseItem;

import java.util.ArrayList;

public class CallItemResponse extends BaseItem implements Parcelable {

    /**
     * Stores the given receiver list itself rather than a copy, so later changes to that list show
     * through getReceiverList.
     */
    public CallItemResponse(@NonNull String callId,
                            @NonNull String callType,
                            @NonNull String callStatus,
                            @NonNull CallConvMember initiator,
                            @NonNull String startDateTime,
                            @NonNull String startTimeUTC,
                            @NonNull String callRole,
                            @NonNull String callNotes,
                            @NonNull String isConferenceCall,
                            @NonNull ArrayList<CallConvMember> receiverList,
                            @NonNull String answeredInd,
                            @NonNull String callRecordedInd,
                            @NonNull String messageLeftInd,
                            @NonNull String recordAudioFileState) {
        this.callId = callId;
        this.callType = callType;
        this.callStatus = callStatus;
        this.initiator = initiator;
        this.startDateTime = startDateTime;
        this.startTimeUTC = startTimeUTC;
        this.callRole = callRole;
        this.callNotes = callNotes;
        this.isConferenceCall = isConferenceCall;
        this.receiverList = receiverList;
        this.answeredInd = answeredInd;
        this.callRecordedInd = callRecordedInd;
        this.messageLeftInd = messageLeftInd;
        this.recordAudioFileState = recordAudioFileState;
    }
    /**
     * Indicator and state fields such as isConferenceCall, answeredInd and callRecordedInd are
     * kept as strings, exactly as given.
     */
    @NonNull
    private final String                  callId;
    @NonNull
    private final String                  callType;
    @NonNull
    private final String                  callStatus;
    @NonNull
    private final CallConvMember          initiator;
    @NonNull
    private final String                  startDateTime;
    @NonNull
    private final String                  startTimeUTC;
    @NonNull
    private final String                  callRole;
    @NonNull
    private final String                  callNotes;
    @NonNull
    private final String                  isConferenceCall;
    /**
     * Each element is a CallConvMember, written with writeList and rebuilt with readList.
     */
    @NonNull
    private final ArrayList<CallConvMember> receiverList;
    @NonNull
    private final String                  answeredInd;
    @NonNull
    private final String                  callRecordedInd;
    @NonNull
    private final String                  messageLeftInd;
    @NonNull
    private final String                  recordAudioFileState;

    @NonNull
    public String getCallId() {
        return callId;
    }

    @NonNull
    public String getCallType() {
        return callType;
    }

    @NonNull
    public String getCallStatus() {
        return callStatus;
    }

    @NonNull
    public CallConvMember getInitiator() {
        return initiator;
    }

    @NonNull
    public String getStartDateTime() {
        return startDateTime;
    }

    @NonNull
    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    @NonNull
    public String getCallRole() {
        return callRole;
    }

    @NonNull
    public String getCallNotes() {
        return callNotes;
    }

    @NonNull
    public String getIsConferenceCall() {
        return isConferenceCall;
    }

    @NonNull
    public ArrayList<CallConvMember> getReceiverList() {
        return receiverList;
    }

    @NonNull
    public String getAnsweredInd() {
        return answeredInd;
    }

    @NonNull
    public String getCallRecordedInd() {
        return callRecordedInd;
    }

    @NonNull
    public String getMessageLeftInd() {
        return messageLeftInd;
    }

    @NonNull
    public String getRecordAudioFileState() {
        return recordAudioFileState;
    }

    /**
     * Returns the same static CREATOR to callers that read it through a getter.
     */
    public static Parcelable.Creator<CallItemResponse> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; writeParcelable stores the initiator's class name
     * along with its data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callId);
        dest.writeString(this.callType);
        dest.writeString(this.callStatus);
        dest.writeParcelable(this.initiator, flags);
        dest.writeString(this.startDateTime);
        dest.writeString(this.startTimeUTC);
        dest.writeString(this.callRole);
        dest.writeString(this.callNotes);
        dest.writeString(this.isConferenceCall);
        // writeList writes the size and then each element tagged with its type, so the reader gets
        // back the same count.
        dest.writeList(this.receiverList);
        dest.writeString(this.answeredInd);
        dest.writeString(this.callRecordedInd);
        dest.writeString(this.messageLeftInd);
        dest.writeString(this.recordAudioFileState);
    }

    /**
     * Rebuilds an instance from writeToParcel's output, reading every field in the same order; a
     * change to either method's order corrupts all the fields that follow.
     */
    protected CallItemResponse(Parcel in) {
        this.callId = in.readString();
        this.callType = in.readString();
        this.callStatus = in.readString();
        // The class loader lets Parcel find CallConvMember's CREATOR from the stored class name.
        this.initiator = in.readParcelable(CallConvMember.class.getClassLoader());
        this.startDateTime = in.readString();
        this.startTimeUTC = in.readString();
        this.callRole = in.readString();
        this.callNotes = in.readString();
        this.isConferenceCall = in.readString();
        // readList appends into an existing list, so the list has to be created first.
        this.receiverList = new ArrayList<>();
        in.readList(this.receiverList, CallConvMember.class.getClassLoader());
        this.answeredInd = in.readString();
        this.callRecordedInd = in.readString();
        this.messageLeftInd = in.readString();
        this.recordAudioFileState = in.readString();
    }

    /**
     * Parcel looks this up when rebuilding this type; newArray serves typed array creation.
     */
    public static final Parcelable.Creator<CallItemResponse> CREATOR = new Parcelable.Creator<CallItemResponse>() {
        @Override
        public CallItemResponse createFromParcel(Parcel source) {
            return new CallItemResponse(source);
        }

        @Override
        public CallItemResponse[] newArray(int size) {
            return new CallItemResponse[size];
        }
    };
}
