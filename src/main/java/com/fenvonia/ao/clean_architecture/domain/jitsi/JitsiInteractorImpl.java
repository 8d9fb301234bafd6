/*
 * Forwards call operations to a JitsiRepository and token renewal to an AuthRepository, adding no
 * logic of its own beyond turning two Single results into Completables. Leaving a call reuses the
 * same store request as storeCallInfo, so the two differ only in whether the response reaches the
 * caller.
 */
package com.fenvonia.ao.clean_architecture.domain.jitsi;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallInitInfo;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallInfoResponse;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallRequestInfo;
import com.fenvonia.ao.io.models.user.UserInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

public class JitsiInteractorImpl implements JitsiInteractor {

    private final JitsiRepository mJitsiRepository;
    private final AuthRepository mAuthRepository;

    public JitsiInteractorImpl(JitsiRepository jitsiRepository, AuthRepository authRepository) {
        mJitsiRepository = jitsiRepository;
        mAuthRepository = authRepository;
    }

    @Override
    public Single<CallInfoResponse> storeCallInfo(CallRequestInfo callInfo) {
        return mJitsiRepository.storeCallInfo(callInfo);
    }

    @Override
    public Single<UserInfo> getUserInfo() {
        return mJitsiRepository.getUserInfo();
    }

    @Override
    public Single<CallInitInfo> loadCallInitInfo(String callId, String userToken) {
        return mJitsiRepository.loadCallInitInfo(callId, userToken);
    }

    @Override
    public Completable disconnectFromCall(@NonNull CallRequestInfo callRequestInfo) {
        // Leaving a call sends the request through storeCallInfo; toCompletable drops the
        // CallInfoResponse and keeps only success or error.
        return mJitsiRepository.storeCallInfo(callRequestInfo).toCompletable();
    }

    @Override
    public Completable renewToken() {
        // The false argument goes to renewToken unchanged and its meaning is set by
        // AuthRepository; the renewed value is discarded, so callers see only completion or
        // failure.
        return mAuthRepository.renewToken(false).toCompletable();
    }
}
