/*
 * Form-encoded Retrofit posts for renaming a relation, editing a group and setting the default
 * client relation, each returning an RxJava Single of its own result type. ManageRelationshipApi
 * also declares these three endpoints with other result types, so the interface a caller picks
 * decides how the reply is decoded.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;
import com.fenvonia.ao.clean_architecture.data.relationship.entities.ApiResultDefaultClientRelationship;
import com.fenvonia.ao.clean_architecture.data.relationship.entities.ApiResultEditRelationship;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RelationshipApi {

    /**
     * Unlike ManageRelationshipApi.editRelationshipName, this decodes the reply into the generic
     * ApiResultSuccess type.
     */
    @POST("editRelationDisplayName.php")
    @FormUrlEncoded
    Single<ApiResultSuccess> editRelationshipName(@Field("AuthToken") String authToken,
                                                       @Field("UserName") String userId,
                                                       @Field("RelationId") String relId,
                                                       @Field("RelDisplayName") String displayName);

    /**
     * Sends a group name and one user-list string in a single post. None of these parameters is
     * marked nullable, yet Retrofit would still omit a null one.
     */
    @POST("editRelationGroup.php")
    @FormUrlEncoded
    Single<ApiResultEditRelationship> editRelationshipGroup(@Field("AuthToken") String authToken,
                                                            @Field("UserName") String userId,
                                                            @Field("RelationId") String relId,
                                                            @Field("GroupName") String groupName,
                                                            @Field("AddUserList") String removedUserList);


    @POST("setDefaultClientRelation.php")
    @FormUrlEncoded
    Single<ApiResultDefaultClientRelationship> setDefaultClientRelationship(@Field("AuthToken") String authToken,
                                                        @Field("UserName") String userId,
                                                        @Field("DefRelationId") String clientRelationId,
                                                        @Field("SetAsDefaultFlag") String asDefaultFlag);



}
