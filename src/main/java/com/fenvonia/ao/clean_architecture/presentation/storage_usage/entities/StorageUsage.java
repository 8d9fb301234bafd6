/*
 * Immutable holder for eight nullable text values about storage use: company totals (id, name,
 * file count, total size in MB) and the details of one stored file (user, display name, stored
 * date, size in MB). Every value is kept exactly as passed in, with no parsing or checks.
 */
package com.fenvonia.ao.clean_architecture.presentation.storage_usage.entities;

import android.support.annotation.Nullable;

public class StorageUsage {
    @Nullable private final String companyId;
    @Nullable private final String companyName;
    @Nullable private final String totalFiles;
    @Nullable private final String totalSizeMb;
    @Nullable private final String userName;
    @Nullable private final String displayFileName;
    @Nullable private final String storedDate;
    @Nullable private final String sizeMb;

    /**
     * Stores each argument in the field of the same position, unchanged. Any of them may be null,
     * including the count and size values.
     */
    public StorageUsage(@Nullable String companyId, @Nullable String companyName,
                        @Nullable String totalFiles, @Nullable String totalSizeMb,
                        @Nullable String userName, @Nullable String displayFileName,
                        @Nullable String storedDate, @Nullable String sizeMb) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.totalFiles = totalFiles;
        this.totalSizeMb = totalSizeMb;
        this.userName = userName;
        this.displayFileName = displayFileName;
        this.storedDate = storedDate;
        this.sizeMb = sizeMb;
    }

    @Nullable
    public String getCompanyId() {
        return companyId;
    }

    @Nullable
    public String getCompanyName() {
        return companyName;
    }

    @Nullable
    public String getTotalFiles() {
        return totalFiles;
    }

    /**
     * Returns the total size as text, not a number, so a caller that needs arithmetic must
     * null-check it and parse it first.
     */
    @Nullable
    public String getTotalSizeMb() {
        return totalSizeMb;
    }

    @Nullable
    public String getUserName() {
        return userName;
    }

    @Nullable
    public String getDisplayFileName() {
        return displayFileName;
    }

    @Nullable
    public String getStoredDate() {
        return storedDate;
    }

    @Nullable
    public String getSizeMb() {
        return sizeMb;
    }
}
