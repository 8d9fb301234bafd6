/*
 * Two Retrofit posts for quick email: one sends a body the caller builds whole, and the other
 * prepares a message from form fields.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.clean_architecture.data.quick_email.entities.ApiPrepareMessage;
import com.fenvonia.ao.clean_architecture.data.quick_email.entities.ApiSendQuickEmail;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuickEmailApi {

    /**
     * Takes a prebuilt RequestBody, so the caller sets its content type and encoding, and Retrofit
     * sends it without any converter.
     */
    @POST("sendQuickEmailInvite.php")
    Single<ApiSendQuickEmail> sendQuickEmail(@Body RequestBody body);

    @POST("prepareMessage.php")
    @FormUrlEncoded
    Single<ApiPrepareMessage> prepareMessage(@Field("AuthToken") String authToken,
                                             @Field("UserName") String userId,
                                             @Field("MsgType") String msgType,
                                             @Field("MsgBody") String msgBody,
                                             @Field("MsgSubject") String msgSubject);



}
