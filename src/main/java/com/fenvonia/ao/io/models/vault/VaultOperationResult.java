package com.fenvonia.ao.io.models.vault;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of a vault delete or move. fileIds is not in the reply: the client sets it to the ids
 * it asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaultOperationResult {
    @JsonProperty("SuccessMsg")
    public String successMsg;
    public ArrayList<String> fileIds;
}
