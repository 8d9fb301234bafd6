/*
 * Decides when the PIN screen must be shown, and runs PIN verification and reset through the auth
 * repository. Actions from an observable subscribed in the constructor record background time,
 * flag a trip to the gallery for upload, or trigger a prompt. displayPinCode applies the same time
 * rule on demand. Both checks share the background timestamp stored in the repository, where 0
 * means none is recorded, and successful verification resets it to 0.
 */
package com.fenvonia.ao.clean_architecture.domain.auth.pin_code;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.net.NetworkStateProvider;
import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeResetResult;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.entities.PinCodeArguments;

import io.reactivex.Observable;
import io.reactivex.Single;

public class PinCodeInteractorImpl implements PinCodeInteractor {

    /**
     * 15 * 1000 = 15000 ms. Only a gap strictly greater than this prompts, so being away exactly
     * 15000 ms does not.
     */
    private static final long FIFTEEN_SECONDS = 15 * 1000;
    /**
     * Sentinel for no recorded background time; saving it disarms the time-based prompt.
     */
    private static final long APP_TIME_NOT_IN_BACKGROUND = 0L;

    private final AuthRepository authRepository;
    private final Router router;
    private final NetworkStateProvider networkStateProvider;
    private final Observable<PinCodeAction> pinCodeRequestByObservable;

    /**
     * Set by a NavigationToGalleryForUpload action and cleared the first time it suppresses a
     * time-based prompt; only whether it is non-null is checked.
     */
    @Nullable
    private PinCodeAction.NavigationToGalleryForUpload navigationToGalleryForUpload;

    public PinCodeInteractorImpl(AuthRepository authRepository,
                                 Router router,
                                 Observable<PinCodeAction> pinCodeRequestByObservable,
                                 NetworkStateProvider networkStateProvider) {
        this.router = router;
        this.authRepository = authRepository;
        this.networkStateProvider = networkStateProvider;
        this.pinCodeRequestByObservable = pinCodeRequestByObservable;
        subscribeToAuthRepository();
    }


    private void subscribeToAuthRepository() {
        pinCodeRequestByObservable.subscribe(this::handlePinCodeAction);
    }

    /**
     * Other PinCodeAction subtypes are ignored. The 401 case persists the confirm flag before
     * navigating, so displayPinCode also prompts until a successful verification clears the flag.
     */
    private void handlePinCodeAction(PinCodeAction action) {
        if (action instanceof PinCodeAction.PinCodeRequestAfter401) {
            authRepository.savePinAfter401ShouldBeConfirmed(true);
            router.navigateToPinCode(true, false,
                    false,false);
        } else  if (action instanceof PinCodeAction.AppWentToBackground){
            handleAppWentToBackground((PinCodeAction.AppWentToBackground)action);
        } else if (action instanceof PinCodeAction.NavigationToGalleryForUpload){
            navigationToGalleryForUpload = (PinCodeAction.NavigationToGalleryForUpload)action;
        } else if (action instanceof PinCodeAction.PinCodeRequestByTime) {
            handlePinCodeRequiredByTime((PinCodeAction.PinCodeRequestByTime)action);
        }
    }

    private void handleAppWentToBackground(PinCodeAction.AppWentToBackground action) {
        // Skipped while the PIN screen is on top, so going to the background from it starts no new
        // idle period.
        if (!action.isTopPinCodeScreen()) {
            authRepository.saveAppTimeWentToBackground(System.currentTimeMillis());
        }
    }

    /**
     * Guards run in order and the first match returns; only the share flow and the final time
     * check navigate. Example: background saved at 100000 and now 116000 gives a gap of 16000,
     * which is over 15000, so the PIN screen opens; at 110000 the gap of 10000 is not, and the
     * timestamp is reset to 0.
     */
    private void handlePinCodeRequiredByTime(PinCodeAction.PinCodeRequestByTime action) {
        if (!authRepository.isPinCodeRequired()) {
            return;
        }

        if (action.isBeforeMainScreen()) {
            return;
        }

        if (action.isPinCodePreviousTopScreen()) {
            return;
        }

        // Here elapsed time is ignored: the prompt depends only on a finished login, and the
        // method stops either way.
        if (action.isShareFlow()) {
            if (authRepository.isUserFinishedLoginFlow()) {
                router.navigateToPinCode(false, false,
                        false,true);
            }

            return;
        }

        if (action.isJitsiScreen()) {
            return;
        }

        // Checked before the timestamp, so the flag is consumed even when no background time is
        // recorded.
        if(navigationToGalleryForUpload != null){
            //returning from the gallery opened for upload:
            //skip the pin code once and clear the flag
            navigationToGalleryForUpload = null;
            return;
        }

        long appTimeWentToBackground = authRepository.getAppTimeWentToBackground();
        if (appTimeWentToBackground == APP_TIME_NOT_IN_BACKGROUND) {
            //no background time recorded
            return;
        }

        if (System.currentTimeMillis() - appTimeWentToBackground > FIFTEEN_SECONDS) {
            router.navigateToPinCode(false, false,
                    false,false);
        } else {
            //save next time
            authRepository.saveAppTimeWentToBackground(APP_TIME_NOT_IN_BACKGROUND);
        }
    }

    /**
     * Returns true only when it has just navigated: the user is logged in, a PIN is required, and
     * either a 401 confirmation is pending or more than 15000 ms have passed. It has none of the
     * action handler's screen or gallery exceptions.
     */
    @Override
    public boolean displayPinCode() {
        if (!authRepository.isLoggedIn()) {
            return false;
        }

        if (!authRepository.isPinCodeRequired()) {
            return false;
        }

        if (authRepository.shouldConfirmPinAfter401()) {
            router.navigateToPinCode(true, false,
                    false,false);
            return true;
        }

        long appTimeWentToBackground = authRepository.getAppTimeWentToBackground();
        if (appTimeWentToBackground == APP_TIME_NOT_IN_BACKGROUND) {
            return false;
        }

        if (System.currentTimeMillis() - appTimeWentToBackground > FIFTEEN_SECONDS) {
            router.navigateToPinCode(false, false,
                    false,false);
            return true;
        } else {
            //save next time
            authRepository.saveAppTimeWentToBackground(APP_TIME_NOT_IN_BACKGROUND);
        }

        return false;
    }

    /**
     * Online, the server verifies the PIN; offline, the local check does. The login flow calls the
     * server directly with enable2FAIfNecessary true. Other flows renew the token first and pass
     * the real 401 flag, so a failed renewal fails the Single without any verification.
     */
    @NonNull
    @Override
    public Single<AuthResult> verifyPinCode(@NonNull String pinCode,
                                            @NonNull PinCodeArguments pinCodeArguments) {
        Single<AuthResult> request;
        if (networkStateProvider.isOnline()) {
            if (pinCodeArguments.isLoginFlow()) {
                boolean enable2FAIfNecessary = true;
                request = authRepository.verifyPinCodeOnServer(pinCode, false, enable2FAIfNecessary);
            } else {
                //at first renew token
                //then send verifyPin request
                request = authRepository.renewToken(true)
                        .flatMap(result -> authRepository.verifyPinCodeOnServer(pinCode, pinCodeArguments.isRequestedAfter401(), false));
            }
            // Runs only on success, before the subscriber gets the result; on error the 401 flag
            // stays set and nothing is saved.
            return request.doOnSuccess(result -> {
                if (pinCodeArguments.isRequestedAfter401()) {
                    authRepository.savePinAfter401ShouldBeConfirmed(false);
                }
                if (pinCodeArguments.isLoginFlow()) {
                    authRepository.saveAuthData(result);
                }

                authRepository.savePinCode(pinCode);
                authRepository.saveAppTimeWentToBackground(APP_TIME_NOT_IN_BACKGROUND);
            });
        }

        // Reached only when offline. Success marks offline validation and clears the 401 flag and
        // the timestamp, but saves neither the PIN nor auth data.
        return authRepository.verifyPinCodeLocally(pinCode, pinCodeArguments.isRequestedAfter401())
                .doOnSuccess(result -> {
                    if (pinCodeArguments.isRequestedAfter401()) {
                        authRepository.savePinAfter401ShouldBeConfirmed(false);
                    }
                    authRepository.setPinOfflineValidated();
                    authRepository.saveAppTimeWentToBackground(APP_TIME_NOT_IN_BACKGROUND);
                });
    }

    @NonNull
    @Override
    public Single<PinCodeResetResult> resetPinCode(@NonNull PinCodeArguments pinCodeArguments) {
        Single<PinCodeResetResult> request;

        if (pinCodeArguments.isLoginFlow()) {
            request = authRepository.resetPinCode();
        } else {
            //at first renew token
            //then send resetPin request
            request = authRepository.renewToken(true)
                    .flatMap(result -> authRepository.resetPinCode());
        }

        return request;
    }
}
