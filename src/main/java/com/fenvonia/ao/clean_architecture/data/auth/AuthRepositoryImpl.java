/*
 * Implements the domain auth repository over the auth HTTP API, the AuthHolder and shared
 * preferences. Network calls build a string map of form parameters, call the API or the holder,
 * and map the response with AuthDomainEntityMapper. Failures go through the inherited Single error
 * handler, so a 401 triggers logout and the stream never ends. Local PIN checks map their errors
 * separately and skip that handler. The remaining methods read or write stored session state: auth
 * data and the PIN go to the holder, while login-flow, background-time and post-401 PIN flags go
 * through PrefsUtils.
 */
package com.fenvonia.ao.clean_architecture.data.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.auth.entities.LocalPinCodeValidationException;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.AuthApi;
import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeResetResult;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class AuthRepositoryImpl extends BaseHttpRepository implements AuthRepository {

    private final AuthApi authApi;
    private final AuthDomainEntityMapper authDomainEntityMapper;

    public AuthRepositoryImpl(Context context,
            AuthHolder authHolder,
            ExceptionMapper exceptionMapper,
            AuthApi authApi,
            AuthDomainEntityMapper authDomainEntityMapper,
            ApplicationLogoutExecutor applicationLogoutExecutor,
            UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
        this.authApi = authApi;
        this.authDomainEntityMapper = authDomainEntityMapper;
    }

    @Override
    public Single<AuthResult> sendTempSecurityCode(@NonNull SecurityCodeTempCredentials tempAuthCredentials,
            @NonNull String securityCode) {
        //
        // send the security code to the server
        // returns the mapped auth result if success
        // otherwise handle error
        //
        Map<String, String> params = new HashMap<>();
        // Token and username come from the temporary credentials rather than the holder. The
        // holder supplies only the device identifier, and ReturnKeysFlag is always "Y".
        params.put("AuthToken", tempAuthCredentials.getToken());
        params.put("UserName", tempAuthCredentials.getUsername());
        params.put("SecurityCode", securityCode);
        params.put("DeviceIdentifier", mAuthHolder.getDeviceIdentifier());
        params.put("ReturnKeysFlag", "Y");

        return authApi.processSentSecurityCode(params)
                .map(authDomainEntityMapper::transform)
                .onErrorResumeNext(this::handleSingleRequestHttpError);
    }

    @Override
    public Single<AuthResult> requestNewSecurityCode(
            @Nullable SecurityCodeTempCredentials tempAuthCredentials) {
        Map<String, String> params = new HashMap<>();
        // With null temporary credentials, both values fall back to the holder's stored session,
        // so the same call serves a pending login and a logged-in user.
        params.put("AuthToken",
                tempAuthCredentials != null ? tempAuthCredentials.getToken() : mAuthHolder.getToken());
        params.put("UserName",
                tempAuthCredentials != null ? tempAuthCredentials.getUsername() : mAuthHolder.getUsername());
        return authApi.requestNewSecurityCode(params)
                .map(authDomainEntityMapper::transform)
                .onErrorResumeNext(this::handleSingleRequestHttpError);
    }

    /**
     * Each of the three fields is sent independently. A field present as a key in newValues gets
     * flag "Y", its code and the contact taken from newContacts under the same key; otherwise only
     * flag "N" is sent. For example, newValues holding only MOBILE gives VerifyEmailFlag "N",
     * VerifyMobileFlag "Y" with MobileVerifyCode and MobileNumber, and VerifySecondEmailFlag "N".
     */
    @Override
    public Completable sendVerifyCodes(@NonNull Map<UserEditVerifyField, String> newValues,
            @NonNull Map<UserEditVerifyField, String> newContacts) {

        Map<String, String> params = new HashMap<>();

        params.put("AuthToken", mAuthHolder.getToken());
        params.put("UserName", mAuthHolder.getUsername());

        if (newValues.containsKey(UserEditVerifyField.EMAIL)) {
            params.put("VerifyEmailFlag", "Y");
            params.put("EmailVerifyCode", newValues.get(UserEditVerifyField.EMAIL));
            // newContacts is looked up by the same key without a check, so a missing entry puts
            // null into the parameter map.
            params.put("EmailAddress", newContacts.get(UserEditVerifyField.EMAIL));
        } else {
            params.put("VerifyEmailFlag", "N");
        }

        if (newValues.containsKey(UserEditVerifyField.MOBILE)) {
            params.put("VerifyMobileFlag", "Y");
            params.put("MobileVerifyCode", newValues.get(UserEditVerifyField.MOBILE));
            params.put("MobileNumber", newContacts.get(UserEditVerifyField.MOBILE));
        } else {
            params.put("VerifyMobileFlag", "N");
        }

        if (newValues.containsKey(UserEditVerifyField.SECOND_EMAIL)) {
            params.put("VerifySecondEmailFlag", "Y");
            params.put("SecondEmailVerifyCode", newValues.get(UserEditVerifyField.SECOND_EMAIL));
            params.put("SecondEmailAddr", newContacts.get(UserEditVerifyField.SECOND_EMAIL));
        } else {
            params.put("VerifySecondEmailFlag", "N");
        }

        // Errors are handled while the stream is still a Single, then the response body is
        // dropped, so callers only learn whether the call succeeded or failed.
        return authApi.processUserDataVerifyCodes(params)
                .onErrorResumeNext(this::handleSingleRequestHttpError)
                .toCompletable();
    }

    @Override
    public Single<AuthResult> renewToken(boolean isDirectFlowEnabled) {
        // The direct-flow flag is sent as "Y" or "N"; token renewal itself goes through the
        // holder, not AuthApi.
        return mAuthHolder.renewTokenOnDirectFlow(isDirectFlowEnabled ? "Y" : "N")
                .map(authDomainEntityMapper::transform)
                .onErrorResumeNext(this::handleSingleRequestHttpError);
    }

    @Override
    public Single<AuthResult> verifyPinCodeOnServer(@NonNull String pinCode,
            boolean isTouchId,
            boolean isRetry) {
        // Only isRetry is turned into "Y" or "N" here; isTouchId is passed to the holder as a
        // boolean.
        return mAuthHolder.verifyPinCodeOnServer(pinCode, isTouchId, isRetry ? "Y" : "N")
                .map(authDomainEntityMapper::transform)
                .onErrorResumeNext(this::handleSingleRequestHttpError);
    }

    @Override
    public Single<AuthResult> verifyPinCodeLocally(@NonNull String pinCode, boolean isTouchId) {
        return mAuthHolder.verifyPinCodeLocally(pinCode, isTouchId)
                .map(authDomainEntityMapper::transform)
                .onErrorResumeNext(throwable -> {
                    LocalPinCodeValidationException localPinCodeValidationException =
                            (LocalPinCodeValidationException) throwable;
                    return Single.error(mExceptionMapper.transformLocalPinValidationException(
                            localPinCodeValidationException));
                });
    }

    @Override
    public Single<PinCodeResetResult> resetPinCode() {
        // Token and username are passed as separate arguments rather than a parameter map, and the
        // mapper's PinCodeResetResult overload handles the response.
        return authApi.initPinReset(mAuthHolder.getToken(), mAuthHolder.getUsername())
                .map(authDomainEntityMapper::transform)
                .onErrorResumeNext(this::handleSingleRequestHttpError);
    }

    @Override
    public void saveAuthData(@NonNull AuthResult authResult) {
        // Only the legacy login event is stored; it carries the token, username and keys that the
        // mapper copied from the login response.
        this.mAuthHolder.setAuthData(authResult.getCompatUserLoginEvent());
    }

    @Override
    public void savePinCode(@NonNull String encryptedPinCode) {
        this.mAuthHolder.setPinCode(encryptedPinCode);
    }

    @Override
    public boolean isUserFinishedLoginFlow() {
        return PrefsUtils.getUserFinishedLoginFlow();
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means both a token and a username are stored; if either is null, the user
        // counts as logged out.
        return mAuthHolder.getToken() != null && mAuthHolder.getUsername() != null;
    }

    @Override
    public boolean isPinCodeRequired() {
        return mAuthHolder.isPinRequired();
    }

    @Override
    public void saveAppTimeWentToBackground(long timestamp) {
        PrefsUtils.setAppWentInBgTimestamp(timestamp);
    }

    @Override
    public long getAppTimeWentToBackground() {
        return PrefsUtils.getAppWentInBgTimestamp();
    }

    @Override
    public void savePinAfter401ShouldBeConfirmed(boolean shouldConfirm) {
        PrefsUtils.setPinAfter401ShouldBeConfirmed(shouldConfirm);
    }

    @Override
    public boolean shouldConfirmPinAfter401() {
        return PrefsUtils.getPinAfter401ShouldBeConfirmed();
    }

    @Override
    public void setPinOfflineValidated() {
        mAuthHolder.setPinCodeOfflineValidated(true);
    }
}
