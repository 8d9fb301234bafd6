/*
 * Retrofit interface for files attached to conversation items: recording access to a file and
 * deleting one, each a form-encoded POST that emits a single ResultSuccess.
 */
package com.fenvonia.ao.clean_architecture.data.net;

import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.ResultSuccess;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConverseFileApi {
    /**
     * FileId and FileName may be null; Retrofit leaves null form fields out of the request body.
     */
    @FormUrlEncoded
    @POST("storeConverseFileAccessInfo.php")
    Single<ResultSuccess> storeConverseFileAccessInfo(@Field("AuthToken") String authToken, @Field("UserName") String username,
                                                      @Field("RelationId") String relationshipId, @Field("ConverseType") String messType,
                                                      @Field("ConverseId") String messId, @Field("AccessInd") String accessInd,
                                                      @Nullable @Field("FileId") String fileId, @Nullable @Field("FileName") String fileName);

    /**
     * Both delete methods post to the same script; this one sends RelationId, and the next one
     * leaves that field out entirely.
     */
    @FormUrlEncoded
    @POST("deleteConverseFile.php")
    Single<ResultSuccess> deleteConverseFile(@Field("AuthToken") String authToken, @Field("UserName") String username,
                                             @Field("RelationId") String relationshipId, @Field("ConverseType") String converseType,
                                             @Field("ConverseId") String converseId, @Field("FileId") String fileId);

    @FormUrlEncoded
    @POST("deleteConverseFile.php")
    Single<ResultSuccess> deleteConverseFileWithoutRelId(@Field("AuthToken") String authToken, @Field("UserName") String username,
                                                         @Field("ConverseType") String converseType,
                                                         @Field("ConverseId") String converseId, @Field("FileId") String fileId);
}
