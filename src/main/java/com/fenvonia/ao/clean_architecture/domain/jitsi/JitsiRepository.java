/*
 * Data-side contract behind JitsiInteractorImpl for storing call request info, reading the current
 * user and loading call start data by call id and user token. It has no disconnect method, because
 * the interactor leaves calls through storeCallInfo.
 */
package com.fenvonia.ao.clean_architecture.domain.jitsi;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallInitInfo;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallInfoResponse;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallRequestInfo;
import com.fenvonia.ao.io.models.user.UserInfo;

import io.reactivex.Single;

public interface JitsiRepository {

    Single<CallInfoResponse> storeCallInfo(@NonNull CallRequestInfo callRequestInfo);

    Single<UserInfo> getUserInfo();

    Single<CallInitInfo> loadCallInitInfo(@NonNull String callId, @NonNull String userToken);
}
