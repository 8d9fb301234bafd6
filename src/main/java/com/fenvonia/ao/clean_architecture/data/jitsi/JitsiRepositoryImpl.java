/*
 * Provides call data to the domain layer through two remote calls and one local lookup.
 * storeCallInfo and loadCallInitInfo send the token and username from mAuthHolder to JitsiApi and
 * convert the replies with JitsiEntityMapper. getUserInfo reads the current system user's row from
 * the content provider. Each result is a cold Single whose errors, including those from the local
 * query, are routed to handleSingleRequestHttpError.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInfoResponse;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInitInfo;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.JitsiApi;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallInitInfo;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallInfoResponse;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallRequestInfo;
import com.fenvonia.ao.io.models.user.UserInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public class JitsiRepositoryImpl extends BaseHttpRepository implements JitsiRepository {

    private final JitsiApi mApi;
    private final JitsiEntityMapper mEntityMapper;

    public JitsiRepositoryImpl(final Context mContext, final JitsiApi mApi,
                               final AuthHolder mAuthHolder, final JitsiEntityMapper mEntityMapper,
                               ExceptionMapper exceptionMapper,
                               ApplicationLogoutExecutor applicationLogoutExecutor,
                               UserRemovedExecutor userRemovedExecutor) {

        // The exception mapper and both executors go to the base class, which uses them when
        // handling request errors.
        super(mContext, mAuthHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
        this.mApi = mApi;
        this.mEntityMapper = mEntityMapper;
    }

    @Override
    public Single<CallInfoResponse> storeCallInfo(@NonNull final CallRequestInfo requestInfo) {
        // The token and username are read when this method is called, not at subscription. The
        // shouldRecord boolean is sent as a string: true gives "Y" and false gives "N".
        return mApi.storeCallInfo(mAuthHolder.getToken(), mAuthHolder.getUsername(),
                requestInfo.getRelId(), requestInfo.getCallInfoIndex(), requestInfo.getCallType(),
                requestInfo.isShouldRecord() ?
                        "Y" : "N", requestInfo.getCallMethod(),
                requestInfo.getCallId(), requestInfo.getRecordingMethod())
                .map(new Function<ApiCallInfoResponse, CallInfoResponse>() {
                    @Override
                    public CallInfoResponse apply(ApiCallInfoResponse response) throws Exception {
                        return mEntityMapper.transformApiCallInfoResponse(response);
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends CallInfoResponse>>() {
                    @Override
                    public SingleSource<? extends CallInfoResponse> apply(Throwable throwable)
                            throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                });
    }

    @Override
    public Single<UserInfo> getUserInfo() {
        // The lookup is deferred until subscription, so it uses the system user name stored at
        // that moment.
        return Single.fromCallable(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                UserInfo userInfo;

                Uri uri = AoContract.UsersContract.buildUserUri(PrefsUtils.getSystemUserName());

                Cursor cursor = mContext.getContentResolver().query(uri, null, null, null,null);

                // A null cursor yields an empty UserInfo instead of an error, which matches the
                // mapper's result for a cursor with no rows.
                if (cursor != null) {
                    userInfo = mEntityMapper.transformUserInfo(cursor);

                    // The cursor is closed here because the mapper leaves it open.
                    cursor.close();
                } else {
                    userInfo = new UserInfo();

                }

                return userInfo;
            }
        }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends UserInfo>>() {
            @Override
            public SingleSource<? extends UserInfo> apply(Throwable throwable) throws Exception {
                return handleSingleRequestHttpError(throwable);
            }
        });
    }

    @Override
    public Single<CallInitInfo> loadCallInitInfo(@NonNull String callId, @NonNull String relId) {
        // Only the call id and credentials are sent. The reply is converted with
        // transformApiCallInitInfo, and errors are routed like storeCallInfo's.
        return mApi.loadCallInitInfo(mAuthHolder.getToken(), mAuthHolder.getUsername(), callId)
                .map(new Function<ApiCallInitInfo, CallInitInfo>() {
                    @Override
                    public CallInitInfo apply(ApiCallInitInfo apiCallInitInfo) throws Exception {
                        return mEntityMapper.transformApiCallInitInfo(apiCallInitInfo);
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends CallInitInfo>>() {
                    @Override
                    public SingleSource<? extends CallInitInfo> apply(Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                });
    }
}
