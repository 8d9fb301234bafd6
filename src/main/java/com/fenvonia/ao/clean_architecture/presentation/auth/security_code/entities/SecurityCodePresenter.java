/*
 * Drives the security-code screen in one of two modes, chosen in viewCreated: a
 * temporary-credentials flow, where one code is sent and an AuthResult comes back, and a verify
 * flow, where one code is entered for each field. viewCreated must run before any other call,
 * because it stores the mode objects and, for the verify flow, creates the verifyCodes map that
 * later callbacks read. Text-change callbacks store the entered codes and toggle the send button.
 * The click handlers pick an interactor call or a route by checking which mode object is set.
 * Interactor calls run on the io scheduler and report back on the main thread, and each
 * subscription joins the shared composite disposable.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.auth.security_code.SecurityCodeInteractor;
import com.fenvonia.ao.clean_architecture.domain.exceptions.VerifyCodeException;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.SecurityCodeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SecurityCodePresenter extends BasePresenter<SecurityCodeView> {
    private final SecurityCodeInteractor securityCodeInteractor;
    private final Router router;
    private final ResourceManager resourceManager;

    /**
     * viewCreated guarantees that at least one of these two is non-null; when both are set,
     * sendClicked and cancelClicked take the verify flow.
     */
    @Nullable private SecurityCodeTempCredentials tempCredentials;
    @Nullable private FieldsToVerify fieldsToVerify;
    /**
     * Holds the entered code for each field. Only initVerifyCodes creates it, so it stays null in
     * the temp flow.
     */
    private HashMap<UserEditVerifyField, String> verifyCodes;
    /**
     * Set to an empty string only in the temp flow, then replaced on each tempCodeChanged call.
     */
    @NonNull
    private String tempCode;

    /**
     * Kept from a successful temp-code send so that codeAccepted can hand it to the router after
     * the dialog closes.
     */
    private AuthResult authResult;

    public SecurityCodePresenter(SecurityCodeInteractor loginInteractor, Router router,
                                 ResourceManager resourceManager) {
        this.securityCodeInteractor = loginInteractor;
        this.router = router;
        this.resourceManager = resourceManager;
    }

    public void viewCreated(@Nullable SecurityCodeTempCredentials securityCodeTempCredentials,
                            @Nullable FieldsToVerify fieldsToVerify) {
        if (securityCodeTempCredentials == null && fieldsToVerify == null) {
            throw new IllegalArgumentException("Provide fields to verify or temporary credentials.");
        }

        this.tempCredentials = securityCodeTempCredentials;
        this.fieldsToVerify = fieldsToVerify;

        // The verify flow wins whenever fields are given. The else branch can rely on non-null
        // credentials, because the both-null case was rejected above.
        if (fieldsToVerify != null) {
            initVerifyCodes(fieldsToVerify.getFields());
            mView.showVerifyFlow(fieldsToVerify.getFields());
        } else {
            tempCode = "";
            mView.showTempFlow();
            Pair<String, String> codeInfo = securityCodeTempCredentials.getObscuredInfo();
            if (codeInfo != null) {
                mView.showTempDescription(codeInfo.first, codeInfo.second);
            }
        }

        // The request-new option appears only with temp credentials whose flag allows it, and send
        // stays off until a code is typed.
        mView.setRequestNewVisible(securityCodeTempCredentials != null &&
                        securityCodeTempCredentials.canRequestNewCode());
        mView.setSendEnabled(false);
        // Passes true exactly when fields to verify are present, i.e. in the verify flow.
        mView.populateScreenLabels(fieldsToVerify != null);
    }

    /**
     * Seeds every key with an empty string, so verifyCodeChanged keeps send disabled until each
     * field has some text.
     */
    private void initVerifyCodes(Map<UserEditVerifyField, String> fieldsToVerify) {
        verifyCodes = new HashMap<>();

        for (UserEditVerifyField field : fieldsToVerify.keySet()) {
            verifyCodes.put(field, "");
        }
    }

    public void sendClicked() {
        mView.showLoading(true);
        mCompositeDisposable.add(fieldsToVerify != null ? sendVerifyCodes() : sendTempCode());
    }

    private Disposable sendTempCode() {
        return securityCodeInteractor.sendTempCode(tempCredentials, tempCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(auth -> handleTempCodeSent(auth),
                        e -> handleTempCodeError(e));
    }

    /**
     * A login event with both the set-new-PIN and PIN-required flags non-null shows the accepted
     * dialog, and codeAccepted continues from there. If either flag is null, the screen goes
     * straight to login.
     */
    private void handleTempCodeSent(AuthResult authResult) {
        mView.hideLoading(true);

        this.authResult = authResult;

        if (authResult.getCompatUserLoginEvent().getSetNewPinFlag() != null &&
                authResult.getCompatUserLoginEvent().getPinRequiredFlag() != null) {
            mView.showSuccessAcceptedCodeDialog(authResult.getCompatUserLoginEvent().isSetNewPinFlag());
        } else {
            router.navigateFromSecurityCodeToLogin(authResult);
        }
    }

    private Disposable sendVerifyCodes() {
        return securityCodeInteractor.sendVerifyCodes(verifyCodes, fieldsToVerify.getFields())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> handleVerifyCodesSent(),
                        e -> handleVerifyCodesError(e));
    }

    private void handleVerifyCodesSent() {
        mView.hideLoading(true);
        router.navigateFromSecurityCodeToMyAccount(true);
    }

    /**
     * A VerifyCodeException yields per-field messages and updates the request-new option. Any
     * other error falls back to the generic error display.
     */
    private void handleVerifyCodesError(Throwable throwable) {
        mView.hideLoading(true);

        if (throwable instanceof VerifyCodeException) {
            mView.showVerifyCodeErrors(changeVerifyErrorMessages(((VerifyCodeException) throwable).getErrors()));
            mView.setRequestNewVisible(((VerifyCodeException) throwable).canAskNewCodeFlag());
        } else {
            showErrorMessage(throwable);
        }
    }

    /**
     * Samples only the first error value to choose the wording for every field. Example: if that
     * text contains "verification code is incorrect", each field's message becomes the first
     * localized string, a space, that field's value from fieldsToVerify, then the second localized
     * string. The map passed in is rewritten and returned.
     */
    private Map<UserEditVerifyField, String> changeVerifyErrorMessages(
            Map<UserEditVerifyField, String> throwable) {
        String errorMessage = (String) throwable.values().toArray()[0];

        if (errorMessage.contains("verification code is incorrect")) {
            String msg = resourceManager.getLocalizedString(R.string.security_code_accman_verification_code_for)
                    + " %s"
                    + resourceManager.getLocalizedString(R.string.security_code_accman_is_incorrect);

            // Each put replaces the value of a key already present, so the set of keys being
            // iterated does not change.
            for (UserEditVerifyField field : throwable.keySet()) {
                throwable.put(field, String.format(msg, fieldsToVerify.getFields().get(field)));
            }
        } else {
            String msg;
            for (UserEditVerifyField field : throwable.keySet()) {
                // Fields other than MOBILE and SECOND_EMAIL get the email failure text. The chosen
                // text is then formatted with the field's value.
                switch (field) {
                    case MOBILE:
                        msg = resourceManager.getLocalizedString(R.string.security_code_accman_mobile_fail);
                        break;
                    case EMAIL:
                        msg = resourceManager.getLocalizedString(R.string.security_code_accman_email_fail);
                        break;
                    case SECOND_EMAIL:
                        msg = resourceManager.getLocalizedString(R.string.security_code_accman_recovery_email_fail);
                        break;
                    default:
                        msg = resourceManager.getLocalizedString(R.string.security_code_accman_email_fail);
                }

                throwable.put(field, String.format(msg, fieldsToVerify.getFields().get(field)));
            }
        }

        return throwable;
    }

    /**
     * The exit route depends on the mode; leaving the temp flow passes a null result to login.
     */
    public void cancelClicked() {
        if (fieldsToVerify != null) {
            router.navigateFromSecurityCodeToMyAccount(false);
        } else {
            router.navigateFromSecurityCodeToLogin(null);
        }
    }

    public void requestNewClicked() {
        mView.showLoading(true);
        mCompositeDisposable.add(requestNewCode());
    }

    /**
     * Uses the temp credentials even in the verify flow, and failures share the temp-code error
     * handling.
     */
    private Disposable requestNewCode() {
        return securityCodeInteractor.requestNewCode(tempCredentials)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authResult -> handleNewCodeRequested(authResult),
                        e -> handleTempCodeError(e));
    }

    /**
     * The success message always shows, but the stored credentials are replaced only in the temp
     * flow. Credentials built from an AuthResult have no sent type or destination, so
     * getObscuredInfo returns null for them afterwards.
     */
    private void handleNewCodeRequested(AuthResult authResult) {
        mView.hideLoading(true);
        mView.showSucceededMessage(resourceManager.getLocalizedString(R.string.security_code_msg_235));

        if (tempCredentials != null) {
            tempCredentials = SecurityCodeTempCredentials.from(authResult);
            mView.setRequestNewVisible(authResult.canRequestNewCode());
        }
    }

    /**
     * A suspended user gets only the dialog and the method returns early. Otherwise the
     * request-new option follows the exception's flag. Errors from a new-code request show the
     * generic error, while a rejected code shows the localized code-error text.
     */
    private void handleTempCodeError(Throwable error) {
        mView.hideLoading(true);

        if (error instanceof VerifyCodeException) {
            VerifyCodeException e = (VerifyCodeException) error;
            if (e.isUserSuspended()) {
                mView.showUserSuspendedDialog(e.getDetails());
                return;
            }

            mView.setRequestNewVisible(e.canAskNewCodeFlag());

            if (e.isRequestNewCodeError()) {
                showErrorMessage(error);
            } else {
                mView.showVerifySecurityCodeError(resourceManager.getLocalizedString(R.string.security_code_msg_229));
            }
        } else {
            showErrorMessage(error);
        }
    }

    /**
     * Ignored without temp credentials. An empty code disables send, and any other text enables
     * it.
     */
    public void tempCodeChanged(@NonNull String code) {
        if (tempCredentials == null) {
            return;
        }

        tempCode = code;

        if (code.isEmpty()) {
            mView.setSendEnabled(false);
        } else {
            mView.setSendEnabled(true);
        }
    }

    /**
     * Ignored outside the verify flow. Example: with two fields, filling one leaves the other
     * empty, so send stays off until both have text.
     */
    public void verifyCodeChanged(@NonNull UserEditVerifyField fieldToVerify, @NonNull String code) {
        if (fieldsToVerify == null) {
            return;
        }

        verifyCodes.put(fieldToVerify, code);

        boolean hasEmptyCode = false;

        for (String context : verifyCodes.values()) {
            if (context.isEmpty()) {
                hasEmptyCode = true;
                break;
            }
        }

        if (hasEmptyCode) {
            mView.setSendEnabled(false);
        } else {
            mView.setSendEnabled(true);
        }
    }

    /**
     * Meant for use after the accepted dialog. It forwards the result stored by
     * handleTempCodeSent, which is null if no send has succeeded.
     */
    public void codeAccepted() {
        router.navigateFromSecurityCodeToLogin(authResult);
    }
}
