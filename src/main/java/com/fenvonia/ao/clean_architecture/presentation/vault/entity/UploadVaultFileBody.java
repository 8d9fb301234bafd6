/*
 * Bundles the pieces of a multipart upload built with OkHttp. The token, user name, relation id
 * and optional folder id are RequestBody values, the file itself is a MultipartBody.Part, and the
 * file name is kept as a plain String alongside them. Everything is set in the constructor and
 * only read back through getters.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadVaultFileBody {
    @NonNull
    private RequestBody token;
    @NonNull
    private RequestBody userName;
    @NonNull
    private RequestBody relationId;
    /**
     * Null is allowed here, so any code reading getFolderId must handle the case where there is no
     * folder part.
     */
    @Nullable
    private RequestBody folderId;
    @NonNull
    private MultipartBody.Part fileBody;
    @NonNull
    private String fileName;


    public UploadVaultFileBody(@NonNull RequestBody token, @NonNull RequestBody userName, @NonNull RequestBody relationId, @Nullable RequestBody folderId, @NonNull MultipartBody.Part file, @NonNull String fileName) {
        this.token = token;
        this.userName = userName;
        this.relationId = relationId;
        this.folderId = folderId;
        this.fileBody = file;
        this.fileName = fileName;
    }

    @NonNull
    public RequestBody getToken() {
        return token;
    }

    @NonNull
    public RequestBody getUserName() {
        return userName;
    }

    @NonNull
    public RequestBody getRelationId() {
        return relationId;
    }

    @Nullable
    public RequestBody getFolderId() {
        return folderId;
    }

    @NonNull
    public MultipartBody.Part getFileBody() {
        return fileBody;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }
}
