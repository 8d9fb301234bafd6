/*
 * Jackson target for the reply that undoes a user deletion; holds the success message.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of undoUserDeletion.php.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserUndoDeleteSuccess {
    @JsonProperty("SuccessMsg")
    public String successMsg;
}
