/*
 * Declares the two user actions offered to callers: changing the PIN, and signing out with a type
 * and a reason. Each returns a Completable.
 */
package com.fenvonia.ao.clean_architecture.domain.user;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;

import io.reactivex.Completable;

public interface UserInteractor {
    Completable changePin(@NonNull String activePin, @NonNull String newPin);
    Completable signOutElsewhere(@NonNull LogoutType logoutType, @NonNull LogoutReason logoutReason);
}
