/*
 * Implements the security-code use cases by forwarding each call unchanged to the auth repository.
 * It adds no state, threading or error handling, so the returned Single or Completable is exactly
 * the one the repository gives.
 */
package com.fenvonia.ao.clean_architecture.domain.auth.security_code;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

public class SecurityCodeInteractorImpl implements SecurityCodeInteractor {

    private final AuthRepository authRepository;

    public SecurityCodeInteractorImpl(AuthRepository authRepository) {
        this.authRepository = authRepository;
    }

    @NonNull
    @Override
    public Single<AuthResult> sendTempCode(@NonNull SecurityCodeTempCredentials credentials,
                                           @NonNull String code) {
        return authRepository.sendTempSecurityCode(credentials, code);
    }

    @Override
    public Single<AuthResult> requestNewCode(@Nullable SecurityCodeTempCredentials credentials) {
        // Null credentials are passed through as given; how they are handled depends on the
        // repository.
        return authRepository.requestNewSecurityCode(credentials);
    }

    @Override
    public Completable sendVerifyCodes(@NonNull Map<UserEditVerifyField, String> codes,
                                       @NonNull Map<UserEditVerifyField, String> fieldsToValidate) {
        // Both maps are handed over as they are; matching codes to fields is left to the
        // repository.
        return authRepository.sendVerifyCodes(codes, fieldsToValidate);
    }
}
