/*
 * Prepares files for sending by copying them into the repository's media directory and emitting
 * the resulting paths.
 */
package com.fenvonia.ao.clean_architecture.domain.email;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;

import io.reactivex.Single;

import java.util.List;

public class SendMessageInteractorImpl implements SendMessageInteractor {
    private final LocalFileRepository localFileRepository;

    public SendMessageInteractorImpl(final LocalFileRepository localFileRepository) {
        this.localFileRepository = localFileRepository;
    }

    @Override
    public Single<List<String>> prepareUploadPath(@NonNull final List<String> localPathsToFile) {
        // The media directory path is read when this method is called, not when the Single is
        // subscribed; the third copy argument is null.
        return localFileRepository.copyLocalFile(localPathsToFile, localFileRepository.getMediaDirPath(), null);
    }
}
