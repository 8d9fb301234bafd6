/*
 * Jackson-bound response that reads the MeetingIPList array into a list of ApiMeetingInfo entries.
 */
package com.fenvonia.ao.io.models.meeting;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ApiMeetingList {

    @JsonProperty("MeetingIPList") @NonNull public ArrayList<ApiMeetingInfo> meetingInfo;
}
