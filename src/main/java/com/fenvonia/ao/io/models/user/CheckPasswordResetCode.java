package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of checkUserPasswordResetCode.php for a valid code: whose password it resets.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckPasswordResetCode {
    @JsonProperty("LoginUserName")
    public String loginUserName;
}
