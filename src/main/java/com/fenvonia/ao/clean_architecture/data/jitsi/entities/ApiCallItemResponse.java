/*
 * Details of one call as read by Jackson: id, initiating member, receivers, type, start times,
 * status, role and several indicator fields, all kept as raw strings. Extending BaseItem lets an
 * instance be handled wherever a BaseItem is expected, and unknown JSON keys are skipped.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi.entities;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.converse.BaseItem;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiCallItemResponse extends BaseItem{

    //APIs call params
    @JsonProperty("CallId")
    @NonNull
    public String callId;
    @JsonProperty("Initiator")
    @NonNull
    public ApiCallConvMember initiator;
    /**
     * Indicator fields here and below (conference, answered, recorded, message left) are strings,
     * not booleans, so callers compare their text.
     */
    @JsonProperty("IsConferenceCall")
    @NonNull
    public String isConferenceCall;
    @JsonProperty("ReceiverList")
    @NonNull
    public ArrayList<ApiCallConvMember> receiverList;
    @JsonProperty("CallType")
    @NonNull
    public String callType;
    /**
     * The start is kept twice as unparsed text, once as a local date-time and once as a UTC time.
     */
    @JsonProperty("StartDateTime")
    @NonNull
    public String startDateTime;
    @JsonProperty("StartTimeUTC")
    @NonNull
    public String startTimeUTC;
    @JsonProperty("AnsweredInd")
    @NonNull
    public String answeredInd;
    @JsonProperty("CallStatus")
    @NonNull
    public String callStatus;
    @JsonProperty("CallRole")
    @NonNull
    public String callRole;
    @JsonProperty("CallRecordedInd")
    @NonNull
    public String callRecordedInd;
    @JsonProperty("CallNotes")
    @NonNull
    public String callNotes;
    @JsonProperty("MessageLeftInd")
    @NonNull
    public String messageLeftInd;
    @JsonProperty("RecordAudioFileState")
    @NonNull
    public String recordAudioFileState;
}
