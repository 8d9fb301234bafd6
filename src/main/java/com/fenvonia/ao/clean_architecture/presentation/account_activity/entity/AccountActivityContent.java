/*
 * Value object for one account-activity row: an access description, two UTC timestamps, country
 * code and name, IP address, user agent and a still-logged-in flag. It has field-by-field
 * equality, so two rows holding the same data compare equal and hash alike.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity.entity;

import android.support.annotation.NonNull;

public class AccountActivityContent extends AccountActivityItem {

    @NonNull
    private final String accessDesc;
    /**
     * ActivityItemViewHolder multiplies this by 1000 before formatting it as the signed-in time.
     */
    private final long accessTimeUTC;
    /**
     * ActivityItemViewHolder multiplies this by 1000 before formatting it as the row's date line.
     */
    private final long lastUsedDateUTC;
    @NonNull
    private final String countryISOCode;
    @NonNull
    private final String countryName;
    @NonNull
    private final String ipAddress;
    @NonNull
    private final String userAgent;
    /**
     * Sets the date colour in ActivityItemViewHolder: green when true, black otherwise.
     */
    private final boolean stillLoggedIn;

    public AccountActivityContent(@NonNull final String accessDesc,
                                  final long accessTimeUTC,
                                  final long lastUsedDateUTC,
                                  @NonNull final String countryISOCode,
                                  @NonNull final String countryName,
                                  @NonNull final String ipAddress,
                                  @NonNull final String userAgent,
                                  final boolean stillLoggedIn) {
        this.accessDesc = accessDesc;
        this.accessTimeUTC = accessTimeUTC;
        this.lastUsedDateUTC = lastUsedDateUTC;
        this.countryISOCode = countryISOCode;
        this.countryName = countryName;
        this.ipAddress = ipAddress;
        this.userAgent = userAgent;
        this.stillLoggedIn = stillLoggedIn;
    }

    @NonNull
    public String getAccessDesc() {
        return accessDesc;
    }

    public long getAccessTimeUTC() {
        return accessTimeUTC;
    }

    public long getLastUsedDateUTC() {
        return lastUsedDateUTC;
    }

    @NonNull
    public String getCountryISOCode() {
        return countryISOCode;
    }

    @NonNull
    public String getCountryName() {
        return countryName;
    }

    @NonNull
    public String getIpAddress() {
        return ipAddress;
    }

    @NonNull
    public String getUserAgent() {
        return userAgent;
    }

    public boolean isStillLoggedIn() {
        return stillLoggedIn;
    }

    /**
     * Compares all eight fields. The primitive fields are checked first as cheap early exits, then
     * the strings with equals. This relies on the non-null contract, since a null string field
     * would throw here.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountActivityContent)) return false;

        AccountActivityContent that = (AccountActivityContent) o;

        if (accessTimeUTC != that.accessTimeUTC) return false;
        if (lastUsedDateUTC != that.lastUsedDateUTC) return false;
        if (stillLoggedIn != that.stillLoggedIn) return false;
        if (!accessDesc.equals(that.accessDesc)) return false;
        if (!countryISOCode.equals(that.countryISOCode)) return false;
        if (!countryName.equals(that.countryName)) return false;
        if (!ipAddress.equals(that.ipAddress)) return false;
        return userAgent.equals(that.userAgent);
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals with a multiply-by-31 chain, so objects that
        // are equal always get equal hashes.
        int result = accessDesc.hashCode();
        // Folds the long into an int by XOR-ing its upper and lower 32 bits. For example,
        // 0x100000002 becomes 0x100000003, which casts to 3.
        result = 31 * result + (int) (accessTimeUTC ^ (accessTimeUTC >>> 32));
        result = 31 * result + (int) (lastUsedDateUTC ^ (lastUsedDateUTC >>> 32));
        result = 31 * result + countryISOCode.hashCode();
        result = 31 * result + countryName.hashCode();
        result = 31 * result + ipAddress.hashCode();
        result = 31 * result + userAgent.hashCode();
        // The boolean contributes 1 or 0.
        result = 31 * result + (stillLoggedIn ? 1 : 0);
        return result;
    }
}
