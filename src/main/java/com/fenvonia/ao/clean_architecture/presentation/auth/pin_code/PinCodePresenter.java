/*
 * Presenter for the PIN screen. It configures the view from the flow arguments and sends entered
 * PINs and reset requests to the interactor on the io scheduler, handling results on the main
 * thread. viewCreated must run first, because every handler reads pinCodeArguments. On success it
 * posts a bus event that depends on the flow, then routes away. A reset, a suspension
 * acknowledgement and exiting login all end in a logout.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.pin_code;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeResetResult;
import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.domain.exceptions.VerifyCodeException;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.entities.PinCodeArguments;
import com.fenvonia.ao.clean_architecture.presentation.share.PreLogoutAction;
import com.fenvonia.ao.eventbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PinCodePresenter extends BasePresenter<PinCodeView> {

    private final PinCodeInteractor pinCodeInteractor;
    private final ResourceManager resourceManager;
    private final Router router;
    private final ApplicationLogoutExecutor applicationLogoutExecutor;
    /**
     * Failed verifications since the last viewCreated, not counting suspensions.
     */
    private int countPinCodeVerifiedError;
    /**
     * Flow settings from viewCreated; it is null before that call, and the logout listener and all
     * handlers read it.
     */
    private PinCodeArguments pinCodeArguments;

    public PinCodePresenter(final PinCodeInteractor pinCodeInteractor,
                            final ResourceManager resourceManager,
                            final Router router,
                            final ApplicationLogoutExecutor applicationLogoutExecutor,
                            final Observable<PreLogoutAction> logoutActionObservable) {
        this.pinCodeInteractor = pinCodeInteractor;
        this.resourceManager = resourceManager;
        this.router = router;
        this.applicationLogoutExecutor = applicationLogoutExecutor;
        // Each pre-logout action closes the PIN activity, but only in the share flow; other flows
        // ignore it.
        mCompositeDisposable.add(logoutActionObservable.subscribe(action -> {
            if (pinCodeArguments.isShareFlow()) {
                mView.finishPinCodeActivity();
            }
        }));
    }

    public void viewCreated(@NonNull final PinCodeArguments arguments) {
        pinCodeArguments = arguments;
        // Resetting here gives each start of the screen a fresh count of failed attempts.
        countPinCodeVerifiedError = 0;

        // Forget-PIN is offered only when an existing PIN is being entered outside the share flow;
        // for example, the set-new-PIN flow disables it.
        mView.setForgetPinEnabled(!arguments.shouldSetNewPinFlag() && !arguments.isShareFlow());
        mView.setTitle(arguments.shouldSetNewPinFlag() ? resourceManager.getLocalizedString(R.string.msg_set_new_pin) : resourceManager.getLocalizedString(R.string.msg_enter_pin));
        // The share flow labels the button Close because cancelling there closes the screen at
        // once; other flows say Cancel and open a confirmation dialog.
        mView.setCancelText(arguments.isShareFlow() ? resourceManager.getLocalizedString(R.string.misc_close) : resourceManager.getLocalizedString(R.string.misc_cancel));
    }

    public void pinCodeAdmitted(@NonNull final String pinCode) {
        // The loading indicator appears on subscribe and is hidden after either success or error.
        mCompositeDisposable.add(
                pinCodeInteractor.verifyPinCode(pinCode, pinCodeArguments)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mView.showLoading(true))
                        .doAfterTerminate(() -> mView.hideLoading(true))
                        .subscribe(
                                result -> handlePinCodeVerifiedSuccess(result),
                                this::handlePinCodeVerifiedError)
        );
    }

    private void handlePinCodeVerifiedSuccess(@NonNull final AuthResult result) {
        // The login flow posts the result's login event. A flow that is not login, share or
        // after-401 posts a sticky verified action instead. Share and after-401 flows post
        // nothing, and every path then navigates away.
        if (pinCodeArguments.isLoginFlow())
            BusProvider.getInstance().post(result.getCompatUserLoginEvent());
        else if (!pinCodeArguments.isRequestedAfter401() && !pinCodeArguments.isLoginFlow() && !pinCodeArguments.isShareFlow())
            BusProvider.getInstance().postSticky(PinCodeAction.CompatibilityVerifiedPinCode.ACTION);
        router.navigateFromPinCode();
    }

    private void handlePinCodeVerifiedError(@NonNull final Throwable throwable) {
        mView.clearUserInput();

        // A suspension gets its own dialog and is not counted as a failed attempt.
        if (throwable instanceof VerifyCodeException && ((VerifyCodeException) throwable).isUserSuspended()) {
            mView.showUserSuspendedDialog(resourceManager.getLocalizedString(R.string.msg_user_suspended));
        } else {
            countPinCodeVerifiedError++;

            // Only a count of exactly 2 shows the invalid-entry dialog. The first failure shows
            // the error, the second shows the dialog, and the third and later show the error
            // again.
            if (countPinCodeVerifiedError == 2)
                mView.showInvalidEntryDialog();
            else
                showErrorMessage(throwable);
        }
    }

    public void pinCodeCanceled() {
        // The share flow closes straight away, posting a closed action first. Other flows ask for
        // confirmation, with wording chosen by whether a new PIN is being set.
        if (pinCodeArguments.isShareFlow()) {
            BusProvider.getInstance().post(PinCodeAction.CompatibilityClosedPinCode.ACTION);
            router.navigateFromPinCode();
        } else {
            final String title;
            final String message;
            final String buttonTitle;
            if (pinCodeArguments.shouldSetNewPinFlag()) {
                title = resourceManager.getLocalizedString(R.string.pin_code_253t);
                message = resourceManager.getLocalizedString(R.string.pin_code_253);
                buttonTitle = resourceManager.getLocalizedString(R.string.misc_set_my_pin);
            } else {
                title = resourceManager.getLocalizedString(R.string.pin_code_252t);
                message = resourceManager.getLocalizedString(R.string.pin_code_252);
                buttonTitle = resourceManager.getLocalizedString(R.string.misc_enter_my_pin);
            }

            mView.showCancelDialog(title, message, buttonTitle);
        }
    }

    public void resetPinCodeClicked() {
        // Uses the same threading and loading pattern as pinCodeAdmitted. Errors go straight to
        // showErrorMessage and leave the failure count alone.
        mCompositeDisposable.add(
                pinCodeInteractor.resetPinCode(pinCodeArguments)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mView.showLoading(true))
                        .doAfterTerminate(() -> mView.hideLoading(true))
                        .subscribe(
                                result -> handleForgetPinCodeSuccess(result),
                                this::showErrorMessage)
        );
    }

    private void handleForgetPinCodeSuccess(@NonNull final PinCodeResetResult result) {
        // If a reset was already under way, the result's own message is used; otherwise the local
        // success text is used. Either way the user is logged out with that message.
        final String message = result.isResetAlreadyInitiated() ? result.getMessage() : resourceManager.getLocalizedString(R.string.msg_forgotten_pin_success_msg);
        applicationLogoutExecutor.logoutAfterUserAction(message);
    }

    public void userSuspendedOkClicked() {
        // Logs out with no message, the same as exitLogInProcessClicked.
        applicationLogoutExecutor.logoutAfterUserAction(null);
    }

    public void exitLogInProcessClicked() {
        applicationLogoutExecutor.logoutAfterUserAction(null);
    }

    public void requestPINResetClicked() {
        mView.showRequestPINResetDialog();
    }
}
