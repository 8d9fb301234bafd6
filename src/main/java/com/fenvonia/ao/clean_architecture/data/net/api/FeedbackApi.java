package com.fenvonia.ao.clean_architecture.data.net.api;

import io.reactivex.Completable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackApi {

    /**
     * The caller builds the whole multipart body, credentials included; the reply body is ignored.
     */
    @POST("bugReport.php")
    Completable sendFeedback(@Body RequestBody body);
}
