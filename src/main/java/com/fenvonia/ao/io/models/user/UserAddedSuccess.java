/*
 * Jackson target for the add-user reply, keeping just its success message.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of addUser.php.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAddedSuccess {
    @JsonProperty("SuccessMsg")
    public String successMsg;
}
