/*
 * Jackson-bound listing of one vault folder: its size, its folder path strings and the entries
 * that VaultEntityMapper maps one by one.
 */
package com.fenvonia.ao.clean_architecture.data.vault.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ApiVaultFileList {
  @JsonProperty("CurrDirSize")
  public double currDirSizeMb;

  /**
   * Unlike the other fields, this one names no JSON key.
   */
  @NonNull
  public String relationId;

  @JsonProperty("CurrFolderNamePath")
  @Nullable
  public String currFolderNamePath;

  @JsonProperty("CurrFolderIdPath")
  @Nullable
  public String currFolderIdPath;

  @JsonProperty("VaultFileList")
  @NonNull
  public ArrayList<ApiVaultFile> files;
}
