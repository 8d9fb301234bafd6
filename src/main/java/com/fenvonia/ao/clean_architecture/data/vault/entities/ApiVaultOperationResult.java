/*
 * Jackson-bound operation reply holding an optional success message under the key SuccessMsg.
 */
package com.fenvonia.ao.clean_architecture.data.vault.entities;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiVaultOperationResult {
  @JsonProperty("SuccessMsg")
  @Nullable
  public String successMsg;
}
