/*
 * Immutable event carrying the call id and sender name of a user who left a meeting; both values
 * are set once by the constructor.
 */
package com.fenvonia.ao.eventbus.callevents;

import io.reactivex.annotations.NonNull;

public class UserLeftMeetingEvent {

  @NonNull private final String mCallId;
  @NonNull private final String mSenderDN;

  public UserLeftMeetingEvent(@NonNull String callId, @NonNull String senderName) {
    this.mCallId   = callId;
    this.mSenderDN = senderName;
  }

  @NonNull public String getCallId() {
    return mCallId;
  }

  @NonNull public String getSenderName() {
    return mSenderDN;
  }
}
