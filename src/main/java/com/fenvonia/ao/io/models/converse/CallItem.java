/*
 * One call entry read from a CallItem history record, taking its relationship and read and flag
 * marks from BaseItem. Flags stay strings, and the two numeric fields read as zero when their keys
 * are absent.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A call of the history. Flags are "Y"/"N" strings; StartTimeUTC is in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CallItem extends BaseItem {
    @JsonProperty("CallId")
    public String callId;
    @JsonProperty("CallType")
    public String callType;
    @JsonProperty("CallStatus")
    public String callStatus;
    @JsonProperty("CallRole")
    public String callRole;
    @JsonProperty("Initiator")
    public ConvMember initiator;
    /**
     * Null, not an empty list, when ReceiverList is absent.
     */
    @JsonProperty("ReceiverList")
    public ArrayList<ConvMember> receiverList;
    @JsonProperty("IsConferenceCall")
    public String isConferenceCall;
    @JsonProperty("AnsweredInd")
    public String answeredInd;
    @JsonProperty("CallRecordedInd")
    public String callRecordedInd;
    /**
     * Seconds, not milliseconds, so multiply by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    @JsonProperty("StartTimeUTC")
    public long startTimeUTC;
    @JsonProperty("CallDuration")
    public long callDuration;
    @JsonProperty("CallNotes")
    public String callNotes;
    @JsonProperty("RecordFileId")
    public String recordFileId;
    @JsonProperty("RecordFileName")
    public String recordFileName;
    @JsonProperty("RecordAudioFileState")
    public String recordAudioFileState;
}
