package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ESignApi {

    /**
     * Sets one recipient's e-sign status for a file attached to a conversation item; statusInd is
     * "A" (accepted) or "R" (rejected).
     */
    @POST("updConverseFileESignStatus.php")
    @FormUrlEncoded
    Single<ApiResultSuccess> updConverseFileESignStatus(@Field("AuthToken") String authToken,
                                                        @Field("UserName") String userId,
                                                        @Field("ConverseId") String converseId,
                                                        @Field("ConverseType") String converseType,
                                                        @Field("ESignUserName") String eSignUserName,
                                                        @Field("FileId") String fileId,
                                                        @Field("ESignStatusInd") String statusInd);
}
