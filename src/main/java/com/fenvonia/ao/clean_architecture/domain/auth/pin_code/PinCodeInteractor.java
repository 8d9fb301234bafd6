/*
 * Declares the PIN-code use cases the presentation layer calls. They decide whether to show the
 * PIN screen, and verify or reset a PIN asynchronously, using a PinCodeArguments value that
 * describes the current flow.
 */
package com.fenvonia.ao.clean_architecture.domain.auth.pin_code;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeResetResult;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.entities.PinCodeArguments;

import io.reactivex.Single;

public interface PinCodeInteractor {

    boolean displayPinCode();

    @NonNull
    Single<AuthResult> verifyPinCode(@NonNull String pinCode, @NonNull PinCodeArguments pinCodeArguments);

    Single<PinCodeResetResult> resetPinCode(@NonNull PinCodeArguments pinCodeArguments);
}
