/*
 * Declares the security-code use cases: sending a temporary code with its credentials for an
 * AuthResult, requesting a new code, and sending verification codes for edited user fields as a
 * Completable.
 */
package com.fenvonia.ao.clean_architecture.domain.auth.security_code;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

public interface SecurityCodeInteractor {

    @NonNull
    Single<AuthResult> sendTempCode(@NonNull SecurityCodeTempCredentials credentials,
                                    @NonNull String code);

    /**
     * Credentials may be null here, unlike in sendTempCode.
     */
    Single<AuthResult> requestNewCode(@Nullable SecurityCodeTempCredentials credentials);

    Completable sendVerifyCodes(@NonNull Map<UserEditVerifyField, String> codes,
                                @NonNull Map<UserEditVerifyField, String> fieldsToValidate);
}
