/*
 * Jackson-mapped PIN reset response: the fields inherited from ApiResultSuccess plus an optional
 * message read from the InfoMsg key.
 */
package com.fenvonia.ao.clean_architecture.data.auth.entities;

import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiPinCodeReset extends ApiResultSuccess {
    @JsonProperty("InfoMsg")
    @Nullable
    public String infoMsg;
}
