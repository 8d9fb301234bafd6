/*
 * Jackson target wrapping the user's phone number list from the reply.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getUserPhoneNumbers.php.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPhoneNumbers {
    /**
     * Stays null if the reply has no "PhoneNumberList" key, so callers must check for null before
     * iterating.
     */
    @JsonProperty("PhoneNumberList")
    public ArrayList<PhoneNumber> phoneNumberList;
}
