/*
 * Declares the user data source. Storage usage and account activity each arrive as a Single with
 * one value, while PIN change and sign-out are Completables. UserInteractorImpl calls only the
 * last two.
 */
package com.fenvonia.ao.clean_architecture.domain.user;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivity;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.entities.StorageUsage;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface UserRepository {
    Single<StorageUsage> getStorageUsage();
    Single<AccountActivity> getUserActivity(long requestCount);
    Completable changePin(@NonNull String activePin, @NonNull String newPin);
    Completable signOutElsewhere(@NonNull LogoutType logoutType, @NonNull LogoutReason logoutReason);
}
