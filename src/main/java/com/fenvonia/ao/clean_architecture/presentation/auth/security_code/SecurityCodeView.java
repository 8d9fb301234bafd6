/*
 * Declares what a security-code presenter can ask of its view, on top of BaseView: choosing the
 * labels and mode, toggling the send and request-new buttons, showing errors for each field, and
 * opening the code-sent, suspended and code-accepted dialogs. The map-based methods key their
 * values by UserEditVerifyField.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;

import java.util.Map;

public interface SecurityCodeView extends BaseView {

    /**
     * true selects the verify-updates labels.
     */
    void populateScreenLabels(boolean isVerifyFlow);

    void setSendEnabled(boolean enabled);

    void setRequestNewVisible(boolean visible);

    void showVerifyFlow(@NonNull Map<UserEditVerifyField, String> fields);

    void showTempFlow();

    void showVerifyCodeErrors(@NonNull Map<UserEditVerifyField, String> errors);

    void showCodeSentToDialog(@NonNull String type, @NonNull String emailOrSms);

    void showTempDescription(@NonNull String type, @NonNull String emailOrSms);

    void showVerifySecurityCodeError(@NonNull String errorText);

    void showUserSuspendedDialog(@NonNull String message);

    void showSuccessAcceptedCodeDialog(boolean logedIn);
}
