/*
 * Jackson-bound record for one vault entry, with its JSON keys set by @JsonProperty;
 * VaultEntityMapper turns each record into a VaultFile with an attached VaultFileVersioned.
 */
package com.fenvonia.ao.clean_architecture.data.vault.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiVaultFile {
  @JsonProperty("Id")
  @NonNull
  public String id;

  @JsonProperty("ParentFolderId")
  @Nullable
  public String parentFolderId;

  @JsonProperty("Type")
  @NonNull
  public String type;

  @JsonProperty("Name")
  @NonNull
  public String name;

  @JsonProperty("FullName")
  @NonNull
  public String fullName;

  /**
   * This field is a primitive, so an absent key leaves 0, and the mapper treats 0 as no date and
   * skips both date setters.
   */
  @JsonProperty("LastModifiedTimeUTC")
  public long lastModifiedTimeUTC;

  @JsonProperty("SizeMB")
  @Nullable
  public String sizeMB;

  @JsonProperty("AccessRight")
  @NonNull
  public String accessRight;

  @JsonProperty("VersionedInd")
  @NonNull
  public String versionedInd;

  @JsonProperty("CurrVersFileId")
  @Nullable
  public String currVersFileId;

  /**
   * Holds a version number as text; the mapper reads null as version 0.
   */
  @JsonProperty("VersioningNo")
  @Nullable
  public String versioningNo;

  @JsonProperty("VersionText")
  @Nullable
  public String versionText;

  @JsonProperty("PreviewInd")
  @Nullable
  public String previewInd;

  @JsonProperty("Desc")
  @Nullable
  public String description;
}
