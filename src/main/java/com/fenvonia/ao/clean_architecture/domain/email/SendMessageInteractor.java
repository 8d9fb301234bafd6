/*
 * Contract for turning a list of local file paths into paths prepared for uploading.
 */
package com.fenvonia.ao.clean_architecture.domain.email;

import android.support.annotation.NonNull;

import io.reactivex.Single;

import java.util.List;

public interface SendMessageInteractor {
    Single<List<String>> prepareUploadPath(@NonNull final List<String> localPathsToFile);
}
