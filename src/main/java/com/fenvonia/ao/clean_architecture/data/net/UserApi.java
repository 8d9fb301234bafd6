/*
 * Retrofit interface for account calls: changing the PIN, reading storage usage and account
 * activity, and signing out elsewhere. Completable methods report only success or failure and
 * ignore any response body.
 */
package com.fenvonia.ao.clean_architecture.data.net;

import com.fenvonia.ao.clean_architecture.data.user.entity.ApiAccountActivity;
import com.fenvonia.ao.clean_architecture.data.user.entity.ApiStorageUsage;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApi {
    /**
     * The new PIN is sent twice, as NewUserPin1 and NewUserPin2, with the old PIN, auth token and
     * user name.
     */
    @FormUrlEncoded
    @POST("editUserPin.php")
    Completable changePin(
            @Field("AuthToken") String authToken,
            @Field("UserName") String username,
            @Field("OldUserPin") String oldPin,
            @Field("NewUserPin1") String newPin1,
            @Field("NewUserPin2") String newPin2
    );

    /**
     * The caller supplies every query parameter, auth ones included, through the map.
     */
    @GET("getStorageUsage.php")
    Single<List<ApiStorageUsage>> getStorageUsage(@QueryMap Map<String, String> query);

    @FormUrlEncoded
    @POST("signOutElsewhere.php")
    Completable signOutElsewhere(
            @Field("AuthToken") String authToken,
            @Field("UserName") String username,
            @Field("SignOutType") String logoutType,
            @Field("SignOutReasonInd") String reasonInd
    );

    /**
     * Unlike the POST calls, parameters here go in the URL query string.
     */
    @GET("getUserActivityInfo.php")
    Single<ApiAccountActivity> getUserActivity(
            @Query("AuthToken") String authToken,
            @Query("UserName") String username,
            @Query("AfterTimestamp") String afterTimestamp,
            @Query("SortByInd") String sortByInd
    );

}
