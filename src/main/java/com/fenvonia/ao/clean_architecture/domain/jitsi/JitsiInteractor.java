/*
 * Declares the call operations the call screen's logic relies on: storing call request info,
 * reading the current user, loading call start data by call id and user token, leaving a call and
 * renewing the token, each returned as an RxJava Single or Completable.
 */
package com.fenvonia.ao.clean_architecture.domain.jitsi;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallInitInfo;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallInfoResponse;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallRequestInfo;
import com.fenvonia.ao.io.models.user.UserInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface JitsiInteractor {

    Single<CallInfoResponse> storeCallInfo(@NonNull CallRequestInfo callInfo);

    Single<UserInfo> getUserInfo();

    Single<CallInitInfo> loadCallInitInfo(@NonNull String callId, @NonNull String userToken);

    Completable disconnectFromCall(@NonNull CallRequestInfo callRequestInfo);

    Completable renewToken();
}
