/*
 * Contract for authentication state and calls. Plain methods read or store the login, PIN and
 * background-time flags. Single and Completable methods run deferred steps such as token renewal,
 * PIN checks, security-code requests and verification of codes.
 */
package com.fenvonia.ao.clean_architecture.domain.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeResetResult;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

public interface AuthRepository {

    void saveAuthData(@NonNull AuthResult authResult);

    boolean isLoggedIn();

    boolean isUserFinishedLoginFlow();

    boolean isPinCodeRequired();

    /**
     * Read side of the flag written by savePinAfter401ShouldBeConfirmed.
     */
    boolean shouldConfirmPinAfter401();

    void savePinAfter401ShouldBeConfirmed(boolean shouldPinBeConfirmed);

    /**
     * Pairs with saveAppTimeWentToBackground; both use a value in milliseconds.
     */
    long getAppTimeWentToBackground();

    void saveAppTimeWentToBackground(long millis);

    void setPinOfflineValidated();

    void savePinCode(@NonNull String pin);

    Single<AuthResult> renewToken(boolean isInitialization);

    Single<AuthResult> requestNewSecurityCode(@Nullable SecurityCodeTempCredentials credentials);

    Single<AuthResult> verifyPinCodeLocally(@NonNull String pin, boolean initialization);

    /**
     * Unlike verifyPinCodeLocally, this also takes whether the check follows an expired session.
     */
    Single<AuthResult> verifyPinCodeOnServer(@NonNull String pin, boolean initialization, boolean afterSessionExpired);

    Single<PinCodeResetResult> resetPinCode();

    Single<AuthResult> sendTempSecurityCode(@NonNull SecurityCodeTempCredentials credentials,
                                            @NonNull String securityCode);

    /**
     * Both maps are keyed by UserEditVerifyField, and the Completable reports only completion or
     * error, with no result value.
     */
    Completable sendVerifyCodes(@NonNull Map<UserEditVerifyField, String> fieldsData,
                                @NonNull Map<UserEditVerifyField, String> userInput);
}
