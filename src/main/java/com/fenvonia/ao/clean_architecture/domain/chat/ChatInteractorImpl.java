/*
 * Prepares chat attachments for upload by chaining repository calls into one Single.
 */
package com.fenvonia.ao.clean_architecture.domain.chat;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;

import io.reactivex.Single;

import java.util.List;

public class ChatInteractorImpl implements ChatInteractor {

    private final ChatRepository chatRepository;
    private final FileInteractor  fileInteractor;
    private final LocalFileRepository localFileRepository;

    public ChatInteractorImpl(ChatRepository chatRepository,
                              FileInteractor fileInteractor,
                              LocalFileRepository localFileRepository) {
        this.chatRepository = chatRepository;
        this.fileInteractor = fileInteractor;
        this.localFileRepository = localFileRepository;
    }

    @Override
    public Single<List<String>> prepareUploadPath(@NonNull List<String> list) {
        // The steps run in order: the chat repository prepares the paths into the temp directory,
        // the results are copied into the media directory, the temp directory is cleared, and then
        // the copied list is emitted. An error at any step ends the chain, so the temp directory
        // is cleared only after a successful copy.
        return chatRepository.prepareUploadPath(list, localFileRepository.getTempDirPath())
                .flatMap(mediaList -> localFileRepository.copyLocalFile(mediaList, localFileRepository.getMediaDirPath(), null)
                        .flatMap(filesList -> localFileRepository
                                .clearTempDir()
                                .andThen(Single.just(filesList))));
    }
}
