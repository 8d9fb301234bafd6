/*
 * Carries the confirmation text returned once a vault file access is stored, and other reply keys
 * are skipped.
 */
package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of storeVaultFileAccessInfo.php.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApieVaultFileAccessInfo {
    /**
     * Stays null when the reply has no SuccessMsg key.
     */
    @JsonProperty("SuccessMsg")
    public String successMsg;
}
