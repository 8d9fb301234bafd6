/*
 * Implements UserInteractor by passing each call, with its arguments unchanged, to the
 * UserRepository given to the constructor, so results and errors come straight from the
 * repository.
 */
package com.fenvonia.ao.clean_architecture.domain.user;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;

import io.reactivex.Completable;

public class UserInteractorImpl implements UserInteractor {

    /**
     * Assigned once in the constructor and never checked, so a null repository fails only when a
     * method is first called.
     */
    private UserRepository mUserRepository;

    public UserInteractorImpl(UserRepository userRepository) {
        this.mUserRepository = userRepository;
    }

    @Override
    public Completable changePin(@NonNull String activePin, @NonNull String newPin) {
        return mUserRepository.changePin(activePin, newPin);
    }

    @Override
    public Completable signOutElsewhere(@NonNull LogoutType logoutType, @NonNull LogoutReason logoutReason) {
        return mUserRepository.signOutElsewhere(logoutType, logoutReason);
    }
}
