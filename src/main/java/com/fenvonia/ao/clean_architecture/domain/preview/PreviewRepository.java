/*
 * Stores and reads, per file id, the flag recording whether that file's preview was downloaded for
 * the first time.
 */
package com.fenvonia.ao.clean_architecture.domain.preview;

import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface PreviewRepository {

    Completable setPreviewDownloadedFirstTime(@NonNull String fileId);

    Single<Boolean> isPreviewDownloadedFirstTime(@NonNull String fileId);
}
