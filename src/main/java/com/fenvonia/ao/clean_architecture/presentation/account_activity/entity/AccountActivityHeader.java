/*
 * Header row of the activity list, carrying only the current IP address. Two headers are equal
 * exactly when their IP strings are equal, and the hash is the IP string's hash to match.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity.entity;

import android.support.annotation.NonNull;

public class AccountActivityHeader extends AccountActivityItem {

    @NonNull
    private final String currentIPAddress;

    public AccountActivityHeader(@NonNull final String currentIPAddress) {
        this.currentIPAddress = currentIPAddress;
    }

    @NonNull
    public String getCurrentIPAddress() {
        return currentIPAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The instanceof check also rejects null.
        if (!(o instanceof AccountActivityHeader)) return false;

        return currentIPAddress.equals(((AccountActivityHeader) o).currentIPAddress);
    }

    @Override
    public int hashCode() {
        return currentIPAddress.hashCode();
    }
}
