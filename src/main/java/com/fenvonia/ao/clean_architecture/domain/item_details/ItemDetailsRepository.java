/*
 * Declares the data-side calls the item-details interactor delegates to: local file info, e-sign
 * recipients, an e-sign email id, and updating a conversation file's e-sign status.
 */
package com.fenvonia.ao.clean_architecture.domain.item_details;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipient;
import com.fenvonia.ao.io.models.vault.FileInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ItemDetailsRepository {

    Single<List<FileInfo>> getLocalInfo(@NonNull List<FileInfo> files);

    Single<List<ESignRecipient>> getESignRecipients(@NonNull List<String> vaultFileIds);

    Single<String> getESignEmailId(@NonNull String fileId);

    /**
     * Completes with no value on success and signals an error on failure.
     */
    Completable updateConverseFileESignStatus(@NonNull String relId, @NonNull String converseId, @NonNull String fileId, @NonNull String statusInd);
}
