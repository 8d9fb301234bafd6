/*
 * Lists the files kept on the device for offline use and removes one of them by its local path,
 * both as RxJava types.
 */
package com.fenvonia.ao.clean_architecture.domain.offline_files;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.offline_files.entity.OfflineFile;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface OfflineFilesInteractor {

    Single<List<OfflineFile>> getOfflineFiles();

    Completable removeFileFromDevice(@NonNull String localPath);
}
