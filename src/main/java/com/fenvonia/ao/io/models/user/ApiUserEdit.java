/*
 * Result of a user edit, adding the verify flags to the success fields. The flags may be absent
 * from the reply and then stay null.
 */
package com.fenvonia.ao.io.models.user;

import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiUserEdit extends ApiResultSuccess {
    @Nullable
    @JsonProperty("VerifyDataFlagList")
    public ApiUserVerifyDataList apiUserVerifyDataList;
}
