/*
 * Holds the error text, any per-field errors and a token-expiry reason from a failed reply.
 * Jackson creates it through the no-argument constructor, and the one-argument constructor builds
 * an error from a message alone.
 */
package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Error body of a failed request. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultError {
    @JsonProperty("ErrorMsg")
    public String errorMsg;
    /**
     * Null, not empty, when the reply has no FieldErrorList.
     */
    @JsonProperty("FieldErrorList")
    public ArrayList<FieldError> fieldErrors;
    @JsonProperty("TokenExpiredReasonInd")
    public String tokenExpiredReasonInd;

    public ResultError() {
    }

    public ResultError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * One refused input.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldError {
        @JsonProperty("FieldErrorMsg")
        public String error;
    }
}
