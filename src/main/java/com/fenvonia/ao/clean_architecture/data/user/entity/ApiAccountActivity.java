/*
 * Jackson-bound account-activity response: the list of access entries plus the caller's current IP
 * address, converted by UserEntityMapper.
 */
package com.fenvonia.ao.clean_architecture.data.user.entity;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApiAccountActivity {

    @NonNull
    @JsonProperty("ActivityInfoList")
    public List<ApiAccountActivityItem> activityInfo;

    @NonNull
    @JsonProperty("CurrentIPAddress")
    public String currentIPAddress;
}
