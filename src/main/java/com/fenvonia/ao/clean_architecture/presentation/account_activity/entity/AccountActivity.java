/*
 * Immutable holder that pairs a list of activity rows with the current IP address string.
 * getActivities returns the same list reference passed to the constructor, so later changes to
 * that list show through this object.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity.entity;

import android.support.annotation.NonNull;

import java.util.List;

public class AccountActivity {

    @NonNull
    private final List<AccountActivityItem> activities;
    @NonNull
    private final String currentIPAddress;

    public AccountActivity(@NonNull final List<AccountActivityItem> activities, @NonNull final String currentIPAddress) {
        this.activities = activities;
        this.currentIPAddress = currentIPAddress;
    }

    @NonNull
    public List<AccountActivityItem> getActivities() {
        return activities;
    }

    @NonNull
    public String getCurrentIPAddress() {
        return currentIPAddress;
    }
}
