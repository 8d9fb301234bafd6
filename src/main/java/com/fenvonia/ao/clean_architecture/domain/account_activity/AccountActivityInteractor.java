package com.fenvonia.ao.clean_architecture.domain.account_activity;

import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivity;

import io.reactivex.Single;

/**
 * Account activity (logins and sessions) of the signed-in user.
 */
public interface AccountActivityInteractor {
    Single<AccountActivity> getLatestUserActivity();
}
