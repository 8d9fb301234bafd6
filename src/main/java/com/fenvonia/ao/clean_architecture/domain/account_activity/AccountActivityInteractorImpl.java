/*
 * Passes the latest-activity request straight to UserRepository with a fixed 30-day window, adding
 * no mapping, caching or threading of its own.
 */
package com.fenvonia.ao.clean_architecture.domain.account_activity;

import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivity;

import io.reactivex.Single;

public class AccountActivityInteractorImpl implements AccountActivityInteractor {
    /**
     * How far back the latest activity reaches, in days; the server takes it as AfterTimestamp.
     */
    private static final long LATEST_ACTIVITY_DAYS = 30;

    private final UserRepository userRepository;

    public AccountActivityInteractorImpl(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Single<AccountActivity> getLatestUserActivity() {
        // The window is a constant, so every call asks for the same span; changing
        // LATEST_ACTIVITY_DAYS changes it for all callers.
        return userRepository.getUserActivity(LATEST_ACTIVITY_DAYS);
    }
}
