package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of a plain write that succeeded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultSuccess {
    @JsonProperty("SuccessMsg")
    public String successMsg;
}
