/*
 * Retrofit requests for a relation's file vault: listing files, uploading, creating folders,
 * deleting files, versions and folders, renaming, and recording file access. Every call carries
 * AuthToken, UserName and RelationId, and each returns an RxJava Single. Reads are GET queries and
 * changes are form posts, except uploadFile, which sends a caller-built body. Retrofit leaves out
 * any null query or field value, and the optional FolderId, ParentFolderId and access details rely
 * on this.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiCreateVaultFolder;
import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiVaultFileList;
import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiVaultOperationResult;
import com.fenvonia.ao.io.models.ApieVaultFileAccessInfo;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VaultApi {

    /**
     * Three methods share getVaultFileList.php and differ only in the query parameters they
     * attach. This one sends neither FolderId nor FilterFileId.
     */
    @GET("getVaultFileList.php")
    Single<ApiVaultFileList> getAllVaultFiles(@Query("AuthToken") String authToken,
                                             @Query("UserName") String userId,
                                             @Query("RelationId") String relId,
                                             @Query("OnlyDirectChildrenFlag") String showOnlyFirstItems,
                                             @Query("InclFileVersionsFlag") String inclVersions);

    /**
     * When folderId is null the FolderId parameter is dropped, which makes the request identical
     * to getAllVaultFiles with the same flags.
     */
    @GET("getVaultFileList.php")
    Single<ApiVaultFileList> getVaultFiles(@Query("AuthToken") String authToken,
                                           @Query("UserName") String userId,
                                           @Query("RelationId") String relId,
                                           @Nullable @Query("FolderId") String folderId,
                                           @Query("OnlyDirectChildrenFlag") String showOnlyFirstItems,
                                           @Query("InclFileVersionsFlag") String inclVersions);

    /**
     * Leaves out OnlyDirectChildrenFlag and adds FilterFileId, so the request names one file id
     * instead of a folder or a child flag.
     */
    @GET("getVaultFileList.php")
    Single<ApiVaultFileList>  getVersionedFiles(@Query("AuthToken") String authToken,
                                                @Query("UserName") String userId,
                                                @Query("RelationId") String relId,
                                                @Query("InclFileVersionsFlag") String inclVersions,
                                                @Query("FilterFileId") String fileIdToFilter);

    /**
     * Returns the raw OkHttp ResponseBody with no conversion, so the subscriber must parse it and
     * close it to release the connection. UploadApi posts to the same path but decodes a
     * NewVaultItem.
     */
    @POST("uploadVaultFile.php")
    Single<ResponseBody> uploadFile(@Body RequestBody requestBody);


    /**
     * A null parentFolderId is left out of the form, so no parent folder is named in the request.
     */
    @POST("createVaultFileFolder.php")
    @FormUrlEncoded
    Single<ApiCreateVaultFolder> createFolder(@Field("AuthToken") String authToken,
                                              @Field("UserName") String userId,
                                              @Field("RelationId") String relId,
                                              @Field("FolderName") String folderName,
                                              @Nullable @Field("ParentFolderId") String parentFolderId);

    /**
     * Deletes one file version by its FileId, and the reply decodes into the same
     * ApiVaultOperationResult as the other delete and rename calls.
     */
    @POST("deleteVaultFileVersion.php")
    @FormUrlEncoded
    Single<ApiVaultOperationResult> deleteVersionedFile(@Field("AuthToken") String authToken,
                                                        @Field("UserName") String userId,
                                                        @Field("RelationId") String relId,
                                                        @Field("FileId") String file_id);

    /**
     * The whole FileIdList travels as one form string, and the caller chooses its separator or
     * encoding.
     */
    @POST("deleteVaultFile.php")
    @FormUrlEncoded
    Single<ApiVaultOperationResult> deleteFiles(@Field("AuthToken") String authToken,
                                                        @Field("UserName") String userId,
                                                        @Field("RelationId") String relId,
                                                        @Field("FileIdList") String fileIdList);

    /**
     * Sends EditNameFlag and EditDescFlag as caller-formatted strings beside the new display name.
     * No parameter here is marked Nullable.
     */
    @POST("editVaultFileDisplayInfo.php")
    @FormUrlEncoded
    Single<ApiVaultOperationResult> renameFile(@Field("AuthToken") String authToken,
                                                @Field("UserName") String userId,
                                                @Field("RelationId") String relId,
                                                @Field("FileId") String fileId,
                                                @Field("EditNameFlag") String editNameFlag,
                                                @Field("NewDisplayName") String newDisplayName,
                                                @Field("EditDescFlag") String editDescrFlag);

    /**
     * Mirrors deleteFiles for folders: FolderIdList is one string field that the caller
     * serialises.
     */
    @POST("deleteVaultFileFolder.php")
    @FormUrlEncoded
    Single<ApiVaultOperationResult> deleteFolders(@Field("AuthToken") String authToken,
                                                @Field("UserName") String userId,
                                                @Field("RelationId") String relId,
                                                @Field("FolderIdList") String folderIdList);

    /**
     *
     * @param authToken AuthToken associated with the active User Login
     * @param userId The User Name of the active User Login
     * @param relId Relationship Id
     * @param accessInd Access Indicator of file that is being accessed
     * @param fileId File Id of versioned file to be accessed
     * @param fileName Name of file to be accessed
     * @param accessDate Access date (UNIX Timestamp format)
     */
    @POST("storeVaultFileAccessInfo.php")
    @FormUrlEncoded
    Single<ApieVaultFileAccessInfo> storeVaultFileAccessInfo(@Field("AuthToken") String authToken,
                                                             @Field("UserName") String userId,
                                                             @Field("RelationId") String relId,
                                                             @Field("AccessInd") String accessInd,
                                                             @Nullable @Field("FileId") String fileId,
                                                             @Nullable @Field("FileName") String fileName,
                                                             @Nullable @Field("AccessDate") String accessDate);

}
