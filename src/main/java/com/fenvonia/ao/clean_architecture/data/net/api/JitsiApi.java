/*
 * Retrofit requests for call data: loadCallInitInfo reads initial data for one relation over GET,
 * and storeCallInfo posts details about a call as a form. Both are scoped by AuthToken, UserName
 * and RelationId, and both return an RxJava Single.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInfoResponse;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInitInfo;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JitsiApi {


    @GET("getAddLiveInitInfo.php")
    Single<ApiCallInitInfo> loadCallInitInfo(@Query("AuthToken") String authToken,
                                             @Query("UserName") String userId,
                                             @Query("RelationId") String relId);

    /**
     * Retrofit omits any null field from the form body. Leaving CallMethod, CallId or
     * RecordMethodInd null therefore sends nothing for that field rather than an empty value.
     */
    @POST("storeCallInfo.php")
    @FormUrlEncoded
    Single<ApiCallInfoResponse> storeCallInfo(@Field("AuthToken") String authToken,
                                              @Field("UserName") String userId,
                                              @Field("RelationId") String relId,
                                              @Field("CallInfoInd") String callInfoInd,
                                              @Field("CallType") String callType,
                                              @Field("RecordCallFlag") String recordCallFlag,
                                              @Nullable @Field("CallMethod") String callMethod,
                                              @Nullable @Field("CallId") String callId,
                                              @Nullable @Field("RecordMethodInd") String recordMethodInd);

}
