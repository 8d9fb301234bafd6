/*
 * Three Retrofit GET requests that fetch contact and user listings. Each is identified only by the
 * AuthToken and UserName query pair and is decoded into its own result type.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.clean_architecture.data.invite.entity.ApiPrivateContactList;
import com.fenvonia.ao.io.models.relations.ManagedUsers;
import com.fenvonia.ao.io.models.relations.RelUserList;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InviteApi {

    /**
     * Retrofit leaves a null authToken or userId out of the query string rather than rejecting it.
     */
    @GET("getContactDirectory.php")
    Single<ApiPrivateContactList> getPrivateContactList(@Query("AuthToken") String authToken,
                                                        @Query("UserName") String userId);

    @GET("getRelatedUsers.php")
    Single<RelUserList> getRelatedUsersList(@Query("AuthToken") String authToken,
                                            @Query("UserName") String userId);

    @GET("getManagedUsers.php")
    Single<ManagedUsers> getManagedUsersList(@Query("AuthToken") String authToken,
                                            @Query("UserName") String userId);

}
