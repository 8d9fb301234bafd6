/*
 * Converts an API meeting list into a new list of MeetingInfo objects, one per API entry, each
 * keeping only the relation id.
 */
package com.fenvonia.ao.services.meeting.models;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.meeting.ApiMeetingInfo;
import com.fenvonia.ao.io.models.meeting.ApiMeetingList;

import java.util.ArrayList;

public class MeetingMapper {

  @NonNull
  public ArrayList<MeetingInfo> parse(@NonNull ApiMeetingList apiMeetingList) {
    ArrayList<MeetingInfo> meetings = new ArrayList<>();

    // Order is kept, and duplicate relation ids are not merged, so two API entries with id "7"
    // give two objects.
    for (ApiMeetingInfo apiMeetingInfo : apiMeetingList.meetingInfo) {
      meetings.add(new MeetingInfo(apiMeetingInfo.relationId));
    }
    return meetings;
  }
}
