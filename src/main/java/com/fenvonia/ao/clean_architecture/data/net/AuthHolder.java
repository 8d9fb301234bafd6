/*
 * Keeps the signed-in user's auth state in preferences and renews the token when a request gets a
 * 401. Token, user name, relationship, PIN and PubNub keys go through PrefsUtils, with the PIN
 * stored encrypted. renewTokenAfter401 blocks its caller; when the server demands a PIN it either
 * sends the saved PIN at once or publishes a PIN request and waits on a latch. That latch is
 * released by verifyPinCodeOnServer or verifyPinCodeLocally with releaseLatch set, or by an abort
 * event, which also makes the renewal fail.
 */
package com.fenvonia.ao.clean_architecture.data.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.auth.entities.ApiUserLogin;
import com.fenvonia.ao.clean_architecture.data.auth.entities.LocalPinCodeValidationException;
import com.fenvonia.ao.clean_architecture.data.net.api.AuthApi;
import com.fenvonia.ao.clean_architecture.data.net.entity.AbortRenewEvent;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.eventbus.userevents.UserLoginEvent;
import com.fenvonia.ao.utils.AESCrypter;
import com.fenvonia.ao.utils.ConfigSettingsUtils;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.CountDownLatch;

public class AuthHolder {

    private final Context context;
    private final AuthApi authApi;
    private final PublishSubject<PinCodeAction> pinCodeActionSubject;
    private final Observable<AbortRenewEvent> abortRenewEventObservable;

    /**
     * Latch of the renewal currently waiting for a PIN, or null when none waits; set only in
     * renewTokenAfter401 and cleared by releaseCountDownLatch.
     */
    private volatile CountDownLatch countDownLatch;
    private volatile boolean isAborted;

    public AuthHolder(Context context, AuthApi authApi, PublishSubject<PinCodeAction> pinCodeActionSubject, Observable<AbortRenewEvent> abortRenewEventObservable) {
        this.context = context;
        this.authApi = authApi;
        this.pinCodeActionSubject = pinCodeActionSubject;
        this.abortRenewEventObservable = abortRenewEventObservable;
        // The subscription lasts as long as this object: each abort marks the renewal failed and
        // wakes any thread blocked on the latch.
        abortRenewEventObservable.subscribe(event -> {
            isAborted = true;
            releaseCountDownLatch();
        });
    }

    @NonNull
    public String getToken() {
        return PrefsUtils.getUserAuthToken();
    }

    @NonNull
    public String getUsername() {
        return PrefsUtils.getSystemUserName();
    }

    @NonNull
    public String getRelationshipId() {
        return PrefsUtils.getPickedRelationshipId();
    }

    @NonNull
    public String getDeviceIdentifier() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serialCode = Build.SERIAL;
        // Uses the hardware serial unless the platform reports it as "unknown", in which case the
        // secure Android id is returned.
        return serialCode.equals("unknown") ? androidId : serialCode;
    }

    public void setAuthData(@NonNull UserLoginEvent userLoginEvent) {
        PrefsUtils.setUserAuthToken(userLoginEvent.getAuthToken());
        PrefsUtils.setSystemUserName(userLoginEvent.getSystemUserName());
        PrefsUtils.setPubnubPublishKey(userLoginEvent.getPNPublishKey());
        PrefsUtils.setPubnubSubscribeKey(userLoginEvent.getPNSubscribeKey());
        PrefsUtils.setPubnubCipherKey(userLoginEvent.getCipherKey());
        // PAM and its auth key are written only when PAM is present; otherwise values stored by an
        // earlier login stay as they were.
        if (userLoginEvent.getPubNubPAM() != null) {
            PrefsUtils.setPubNubPAM(userLoginEvent.getPubNubPAM());
            PrefsUtils.setPubNubAuthKey(userLoginEvent.getPubNubAuthKey());
        }
        ConfigSettingsUtils.setupConfigSettings(context, userLoginEvent.getConfSettingsList());
    }

    public boolean isPinRequired() {
        return PrefsUtils.getAppRequirePin();
    }

    @Nullable
    public String getPinCode() {
        String encodedPinCode = PrefsUtils.getAppPinCode();
        // The PIN is kept AES-encrypted in preferences; null means no PIN has been saved.
        return encodedPinCode != null ? AESCrypter.decrypt(encodedPinCode) : null;
    }

    public void setPinCode(@NonNull String pinCode) {
        PrefsUtils.setAppPinCode(AESCrypter.encrypt(pinCode));
    }

    /**
     * Runs synchronously on the calling thread. blockingGet on the Completable yields the error or
     * null, so the method returns true only when renewal ends without error, and false on a failed
     * call, an abort or an interrupted wait. isPgSdkRespond chooses between sending the saved PIN
     * directly and asking the user.
     */
    public boolean renewTokenAfter401(boolean isPgSdkRespond) {
        // an abort that came while no renewal was running does not fail this one
        isAborted = false;
        return authApi.renewUserLogin(getToken(), getUsername(), "N", "A").flatMapCompletable(apiUserLogin -> {
            if (apiUserLogin.reqPinFlag != null && apiUserLogin.reqPinFlag.equals("Y")) {
                // The interim token must be stored first, because the PIN call below reads it back
                // through getToken().
                PrefsUtils.setUserAuthToken(apiUserLogin.authToken);
                if (isPgSdkRespond) {
                    PrefsUtils.setUserAuthToken(authApi.processPinForLogin(getToken(), getUsername(), getPinCode(), "N").blockingGet().authToken);
                } else {
                    CountDownLatch latch = new CountDownLatch(1);
                    // The wait uses the local reference, so clearing the field in
                    // releaseCountDownLatch does not affect the latch being awaited.
                    countDownLatch = latch;
                    pinCodeActionSubject.onNext(PinCodeAction.PinCodeRequestAfter401.ACTION);
                    // blocks until the PIN code is verified or the renewal is aborted
                    latch.await();
                }
            } else {
                PrefsUtils.setUserAuthToken(apiUserLogin.authToken);
            }
            // An abort received while waiting turns the result into an error, so the method
            // returns false; the flag is cleared so the next renewal can succeed.
            if (!isAborted) {
                return Completable.complete();
            } else {
                isAborted = false;
                return Completable.error(RuntimeException::new);
            }
        }).doOnEvent(throwable -> {
            if (throwable != null) {
                releaseCountDownLatch();
            }
        }).blockingGet() == null;
    }

    /**
     * Unlike the 401 path this does not block; the token is saved only when the call succeeds, and
     * needPinCode is passed through as given.
     */
    public Single<ApiUserLogin> renewTokenOnDirectFlow(@NonNull String needPinCode) {
        return authApi.renewUserLogin(getToken(), getUsername(), needPinCode, "A")
                .doOnSuccess(apiUserLogin -> PrefsUtils.setUserAuthToken(apiUserLogin.authToken));
    }

    /**
     * On success the returned token replaces the stored one, and with releaseLatch set it also
     * wakes a waiting renewTokenAfter401. A failed check leaves the latch in place, so the wait
     * continues.
     */
    public Single<ApiUserLogin> verifyPinCodeOnServer(@NonNull String pinCode, boolean releaseLatch, @NonNull String appType) {
        return authApi.processPinForLogin(getToken(), getUsername(), pinCode, appType)
                .doOnSuccess(apiUserLogin -> {
                    PrefsUtils.setUserAuthToken(apiUserLogin.authToken);
                    if (releaseLatch) {
                        releaseCountDownLatch();
                    }
                });
    }

    public Single<ApiUserLogin> verifyPinCodeLocally(@NonNull String pinCode, boolean releaseLatch) {
        // Checks the entered PIN against the saved one without a network call. No saved PIN throws
        // LocalPinCodeValidationException(false) and a mismatch throws it with true. A match
        // returns an ApiUserLogin built from the current token and user name with reqPinFlag "Y",
        // and the latch is released only then.
        return Single.fromCallable(() -> {
            if (getPinCode() == null) {
                throw new LocalPinCodeValidationException(false);
            }
            if (getPinCode().equals(pinCode)) {
                ApiUserLogin apiUserLogin = new ApiUserLogin();
                apiUserLogin.authToken = getToken();
                apiUserLogin.systemUsername = getUsername();
                apiUserLogin.reqPinFlag = "Y";
                return apiUserLogin;
            } else {
                throw new LocalPinCodeValidationException(true);
            }
        }).doOnSuccess(apiUserLogin -> {
            if (releaseLatch) {
                releaseCountDownLatch();
            }
        });
    }

    /**
     * Synchronized, and the field is nulled after counting down, so an abort and a PIN result
     * arriving together count the latch down once and later calls do nothing.
     */
    private synchronized void releaseCountDownLatch() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
            countDownLatch = null;
        }
    }

    public boolean isPinCodeOfflineValidated() {
        return PrefsUtils.getPinOfflineValidated();
    }

    public void setPinCodeOfflineValidated(boolean validated) {
        PrefsUtils.setPinOfflineValidated(validated);
    }

}
