/*
 * Jackson-bound meeting entry pairing a call id with a relation id. The @NonNull annotations are
 * not enforced.
 */
package com.fenvonia.ao.io.models.meeting;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiMeetingInfo {

    @JsonProperty("CallId") @NonNull public String callId;
    @JsonProperty("RelationId") @NonNull public String relationId;
}
