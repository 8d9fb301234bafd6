/*
 * Data-access contract for conversation history: it reads the stored loading state and event
 * total, loads events newer than a timestamp (optionally filtered by a type string) or older ones
 * from an offset, persists loading markers, and deletes a message on the server and locally.
 */
package com.fenvonia.ao.clean_architecture.domain.converse_history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.converse_history.entities.ConverseHistoryLoadingState;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ConverseHistoryRepository {
    Single<ConverseHistoryLoadingState> getLoadingState();
    Single<Integer> getEventTotalNumber();
    Completable loadNewEvents(@Nullable final String type, final long fromTimestamp);
    Completable loadOldEvents(int offset);
    void saveFirstLoadEnded();
    void saveAfterTimestamp(final long afterTimestamp);
    void saveOffset(final int offset);
    Completable deleteMessageFromServer(@NonNull final String messageId);
    Completable deleteMessageFromDbAndDevice(@NonNull final String messageId);
}
