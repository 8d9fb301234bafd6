/*
 * Form-encoded Retrofit posts that change relationships: default flag, display name, group
 * membership, group conversion, user removal and addition, and creation. Every call sends
 * AuthToken and UserName first and returns an RxJava Single, and all but createRelationship decode
 * into ApiEditRelationshipOperationResult. The Nullable and NonNull marks only document intent,
 * because Retrofit drops any null field from the body either way.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.relationship.entities.ApiEditRelationshipOperationResult;
import com.fenvonia.ao.io.models.relations.ApiRelationshipGroupAddedResult;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ManageRelationshipApi {

    /**
     * Hits the same endpoint as RelationshipApi.setDefaultClientRelationship but decodes the reply
     * as an edit-operation result. The default flag is a string the caller formats.
     */
    @POST("setDefaultClientRelation.php")
    @FormUrlEncoded
    Single<ApiEditRelationshipOperationResult> editRelationshipDefaultType(@Field("AuthToken") String authToken,
                                                    @Field("UserName") String userId,
                                                    @Field("DefRelationId") String clientRelationId,
                                                    @NonNull @Field("SetAsDefaultFlag") String asDefaultFlag);

    /**
     * A null displayName leaves RelDisplayName out of the body, whereas an empty string sends the
     * field with no value.
     */
    @POST("editRelationDisplayName.php")
    @FormUrlEncoded
    Single<ApiEditRelationshipOperationResult> editRelationshipName(@Field("AuthToken") String authToken,
                                   @Field("UserName") String userId,
                                   @Field("RelationId") String relId,
                                   @Nullable @Field("RelDisplayName") String displayName);

    /**
     * AddUserList and RemoveUserList each travel as one string field, so the caller serialises the
     * user lists. Null parts are not sent.
     */
    @POST("editRelationGroup.php")
    @FormUrlEncoded
    Single<ApiEditRelationshipOperationResult> editRelationship(@Field("AuthToken") String authToken,
                                @Field("UserName") String userId,
                                @Field("RelationId") String relId,
                                @Nullable @Field("AddUserList") String addedUserList,
                                @Nullable @Field("RemoveUserList") String removedUserList,
                                @Nullable @Field("GroupName") String groupName);

    /**
     * ConvertToGroupFlag is marked required, while GroupName may be null, in which case it is
     * omitted from the form.
     */
    @POST("editRelationType.php")
    @FormUrlEncoded
    Single<ApiEditRelationshipOperationResult> editRelationshipGroupType(@Field("AuthToken") String authToken,
                                            @Field("UserName") String userId,
                                            @Field("RelationId") String relId,
                                            @NonNull @Field("ConvertToGroupFlag") String convertToGroup,
                                            @Nullable @Field("GroupName") String groupName);

    @POST("unassignUserFromRelation.php")
    @FormUrlEncoded
    Single<ApiEditRelationshipOperationResult> unassignUserFromRelation(@Field("AuthToken") String authToken,
                                   @Field("UserName") String userId,
                                   @Field("RelationId") String relId,
                                   @Nullable @Field("UnassignedUserName") String userIdToRemove);

    /**
     * The only method here that returns ApiRelationshipGroupAddedResult. RelUserList carries the
     * member list as one preformatted string, and the group flag and display name may be left
     * null.
     */
    @POST("createRelationship.php")
    @FormUrlEncoded
    Single<ApiRelationshipGroupAddedResult> createRelationship(@Field("AuthToken") String authToken,
                                                               @Field("UserName") String userId,
                                                               @Nullable @Field("CreateRelAsGroupFlag") String createAsRelationGroup,
                                                               @NonNull @Field("RelUserList") String relationshipUserListJson,
                                                               @Nullable @Field("RelDisplayName") String relationshipName);

    /**
     * Adds a single user by name to an existing relation, so unlike editRelationship no list
     * string is built.
     */
    @POST("addUserToRelationship.php")
    @FormUrlEncoded
    Single<ApiEditRelationshipOperationResult> addUserToRelationship(@Field("AuthToken") String authToken,
                                                                     @Field("UserName") String userId,
                                                                     @Field("RelationId") String relId,
                                                                     @Nullable @Field("AddedUserName") String userNameToAdd);


}
