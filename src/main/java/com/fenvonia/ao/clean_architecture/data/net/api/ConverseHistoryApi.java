/*
 * Retrofit requests for the conversation history endpoint and for deleting one message; each
 * returns an RxJava Single that emits the decoded reply or an error.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.clean_architecture.data.converse_history.entities.ApiConverseHistory;
import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ConverseHistoryApi {

    String STATIC_URL = "getConverseHist.php?OnlyCurrRelsFlag=Y";

    /**
     * Folds NumEntries=0 and ReturnTotalNumFlag=Y into the path. This concatenation is legal in
     * the annotation because STATIC_URL is implicitly a compile-time constant.
     */
    @GET(STATIC_URL + "&NumEntries=0&ReturnTotalNumFlag=Y")
    Single<ApiConverseHistory> getEventTotalNumber(@Query("AuthToken") String authToken,
                                                   @Query("UserName") String userId);

    @GET(STATIC_URL)
    Single<ApiConverseHistory> getOldEvents(@QueryMap Map<String, String> options);

    /**
     * Builds the same request as getOldEvents, so only the caller's options map tells the two
     * apart. Retrofit throws on a null map or a null map value.
     */
    @GET(STATIC_URL)
    Single<ApiConverseHistory> getNewEvents(@QueryMap Map<String, String> options);


    @POST("deleteMessage.php")
    @FormUrlEncoded
    Single<ApiResultSuccess> deleteMessage(@Field("AuthToken") String authToken,
                                  @Field("UserName") String userId,
                                  @Field("MsgType") String msgType,
                                  @Field("MsgId") String msgId);


}
