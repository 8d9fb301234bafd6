/*
 * Deletes a message in two steps through the repository it is given: first on the server, then
 * from the local database and device.
 */
package com.fenvonia.ao.clean_architecture.domain.converse_history;

import android.support.annotation.NonNull;

import io.reactivex.Completable;

public class ConverseHistoryInteractorImpl implements ConverseHistoryInteractor {
    private final ConverseHistoryRepository repository;

    public ConverseHistoryInteractorImpl(final ConverseHistoryRepository repository) {
        this.repository = repository;
    }

    @Override
    public Completable deleteMessage(@NonNull final String messageId) {
        // concatArray subscribes to the local deletion only after the server deletion completes,
        // so a server error ends the chain before anything is removed locally.
        return Completable.concatArray(
                repository.deleteMessageFromServer(messageId),
                repository.deleteMessageFromDbAndDevice(messageId));
    }
}
