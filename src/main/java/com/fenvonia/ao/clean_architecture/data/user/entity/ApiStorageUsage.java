/*
 * Jackson-bound storage-usage record. Every field is a nullable String, counts and sizes included,
 * so numbers are passed on unparsed. UserEntityMapper copies the fields of the first record into
 * StorageUsage in this order.
 */
package com.fenvonia.ao.clean_architecture.data.user.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiStorageUsage {

    @Nullable
    @JsonProperty("Company_id")
    public String companyId;

    @Nullable
    @JsonProperty("Company_name")
    public String companyName;

    @Nullable
    @JsonProperty("Total_files")
    public String totalFiles;

    @Nullable
    @JsonProperty("Total_size_mb")
    public String totalSizeMb;

    @Nullable
    @JsonProperty("User_name")
    public String userName;

    @Nullable
    @JsonProperty("Display_file_name")
    public String displayFileName;

    @Nullable
    @JsonProperty("Stored_date")
    public String storedDate;

    @Nullable
    @JsonProperty("Size_mb")
    public String sizeMb;
}
