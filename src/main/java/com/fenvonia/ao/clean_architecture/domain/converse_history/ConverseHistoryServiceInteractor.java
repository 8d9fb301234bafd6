/*
 * Contract for the history loading service: it reads the saved loading state and event total, then
 * uses that state to fetch newer events or the next page of older ones.
 */
package com.fenvonia.ao.clean_architecture.domain.converse_history;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.converse_history.entities.ConverseHistoryLoadingState;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ConverseHistoryServiceInteractor {
    Single<ConverseHistoryLoadingState> getLoadingState();

    Single<Integer> getEventTotalNumber();

    Completable loadNewEvents(@NonNull final ConverseHistoryLoadingState loadingState);

    Completable loadOldEvents(@NonNull final ConverseHistoryLoadingState loadingState);
}
