/*
 * Event carrying a list of meeting info. The field is final, but the list may be null and is
 * stored as passed rather than copied.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.Nullable;

import com.fenvonia.ao.services.meeting.models.MeetingInfo;

import java.util.ArrayList;

public class MeetingsInfoEvent {
    @Nullable
    public final ArrayList<MeetingInfo> mApiMeetingList;

    public MeetingsInfoEvent(@Nullable ArrayList<MeetingInfo> meetingList) {
        mApiMeetingList = meetingList;
    }
}
