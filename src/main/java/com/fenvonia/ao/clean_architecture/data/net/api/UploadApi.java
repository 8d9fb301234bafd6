/*
 * Posts a caller-built request body to uploadVaultFile.php and decodes the reply into a
 * NewVaultItem, which an Observable emits once.
 */
package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.io.models.vault.NewVaultItem;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadApi {

    @POST("uploadVaultFile.php")
    Observable<NewVaultItem> uploadFile(@Body RequestBody requestBody);


}
