/*
 * Declares the upload of a batch of vault files, reporting the results as a stream of
 * UploadResponseBody values.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultFile;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface UploadFileRepository {

    Observable<UploadResponseBody> uploadVaultFiles(@NonNull ArrayList<UploadVaultFile> uploadVaultFiles);
}
