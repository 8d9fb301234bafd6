/*
 * Screen operations that PinCodePresenter drives: dialogs, clearing input, title and cancel text,
 * enabling forget-PIN, and finishing the activity.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.pin_code;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;

public interface PinCodeView extends BaseView {

    void showInvalidEntryDialog();

    void clearUserInput();

    void setForgetPinEnabled(final boolean value);

    void finishPinCodeActivity();

    void showUserSuspendedDialog(@NonNull final String message);

    void setTitle(@NonNull final String value);

    void setCancelText(@NonNull final String value);

    /**
     * The presenter supplies these texts, choosing set-new-PIN or enter-PIN wording.
     */
    void showCancelDialog(@NonNull final String title,
                          @NonNull final String message,
                          @NonNull final String buttonLabel);

    void showRequestPINResetDialog();
}
