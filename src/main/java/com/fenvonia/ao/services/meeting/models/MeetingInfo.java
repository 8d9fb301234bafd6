/*
 * Immutable holder for a single meeting's relation id, which must not be null.
 */
package com.fenvonia.ao.services.meeting.models;

import android.support.annotation.NonNull;

public class MeetingInfo {

  @NonNull
  private String relationId;


  public MeetingInfo(@NonNull String relationId) {
    this.relationId = relationId;
  }

  @NonNull
  public String getRelationId() {
    return relationId;
  }
}
