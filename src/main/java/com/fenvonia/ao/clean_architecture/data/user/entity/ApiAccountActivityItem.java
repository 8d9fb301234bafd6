/*
 * One access entry of the account-activity response, bound by Jackson from the listed JSON keys
 * and turned into AccountActivityContent by UserEntityMapper.
 */
package com.fenvonia.ao.clean_architecture.data.user.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiAccountActivityItem {

    /**
     * When null, the mapper uses a localized "unknown" string in its place.
     */
    @Nullable
    @JsonProperty("AccessDesc")
    public String accessDesc;

    @JsonProperty("AccessTimeUTC")
    public long accessTimeUTC;

    @JsonProperty("LastUsedDateUTC")
    public long lastUsedDateUTC;

    @NonNull
    @JsonProperty("CountryISOCode")
    public String countryISOCode;

    @NonNull
    @JsonProperty("CountryName")
    public String countryName;

    @NonNull
    @JsonProperty("IPAddress")
    public String ipAddress;

    @NonNull
    @JsonProperty("UserAgent")
    public String userAgent;

    /**
     * Only the exact value "Y" counts as still logged in; null or any other value maps to false.
     */
    @Nullable
    @JsonProperty("StillLoggedInFlag")
    public String stillLoggedInFlag;
}
