/*
 * Three verification flag strings, for email, mobile and second email, read by Jackson from the
 * keys named in the annotations.
 */
package com.fenvonia.ao.io.models.user;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiUserVerifyDataList {
    @NonNull
    @JsonProperty("VerifyEmailFlag")
    public String emailFlag;

    @NonNull
    @JsonProperty("VerifyMobileFlag")
    public String mobileFlag;

    @NonNull
    @JsonProperty("VerifySecondEmailFlag")
    public String secondEmailFlag;
}
