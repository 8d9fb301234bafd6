/*
 * Contract for deleting a conversation message as a deferred Completable operation.
 */
package com.fenvonia.ao.clean_architecture.domain.converse_history;

import android.support.annotation.NonNull;

import io.reactivex.Completable;

public interface ConverseHistoryInteractor {
    Completable deleteMessage(@NonNull final String messageId);
}
