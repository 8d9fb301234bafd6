package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ESignApi {

    /**
     * Sets the signed-in user's e-sign status for a file attached to a conversation item, named
     * as the other conversation-file scripts name it; statusInd is "A" (accepted) or "R" (rejected).
     */
    @POST("updConverseFileESignStatus.php")
    @FormUrlEncoded
    Single<ApiResultSuccess> updConverseFileESignStatus(@Field("AuthToken") String authToken,
                                                        @Field("UserName") String userId,
                                                        @Field("RelationId") String relId,
                                                        @Field("ConverseType") String converseType,
                                                        @Field("ConverseId") String converseId,
                                                        @Field("FileId") String fileId,
                                                        @Field("ESignStatusInd") String statusInd);
}
