/*
 * Drives conversation-history sync: a caller reads a ConverseHistoryLoadingState through
 * getLoadingState and passes it to loadNewEvents or loadOldEvents. When a load finishes, its
 * callbacks update that in-memory state object and the repository's persisted copy together, then
 * notify the observable so observers reload events. New events are fetched after the saved
 * timestamp, or with four concurrent requests when that timestamp is zero. Old events page
 * backward by a fixed page size until the offset reaches the total count.
 */
package com.fenvonia.ao.clean_architecture.domain.converse_history;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.converse_history.entities.ConverseHistoryLoadingState;

import io.reactivex.Completable;
import io.reactivex.Single;

public class ConverseHistoryServiceInteractorImpl implements ConverseHistoryServiceInteractor {
    /**
     * Number of older events requested per loadOldEvents call, unless fewer remain before the
     * total.
     */
    private static final int PAGE_SIZE = 100;

    private final ConverseHistoryObservable mConverseHistoryObservable;
    private final ConverseHistoryRepository mConverseHistoryRepository;

    public ConverseHistoryServiceInteractorImpl(final ConverseHistoryRepository mConverseHistoryRepository,
                                                final ConverseHistoryObservable mConverseHistoryObservable) {
        this.mConverseHistoryObservable = mConverseHistoryObservable;
        this.mConverseHistoryRepository = mConverseHistoryRepository;
    }

    @Override
    public Single<ConverseHistoryLoadingState> getLoadingState() {
        return mConverseHistoryRepository.getLoadingState();
    }

    @Override
    public Completable loadNewEvents(@NonNull final ConverseHistoryLoadingState loadingState) {
        // A non-zero timestamp means only events after it are loaded; zero sends the call to the
        // full four-request fetch below.
        if (loadingState.getAfterTimestamp() != 0) {
            return mConverseHistoryRepository.loadNewEvents(null, loadingState.getAfterTimestamp())
                    .doOnEvent((e) -> {
                        mConverseHistoryObservable.notifyReloadEvents();
                        if (e == null) {
                            saveTimestamp(loadingState);
                        }
                    });
        } else {
            // The untyped request and the three typed requests run concurrently via mergeWith; the
            // result completes once all four finish and errors as soon as any one fails.
            return mConverseHistoryRepository.loadNewEvents(null, 0)
                    .mergeWith(mConverseHistoryRepository.loadNewEvents("R", 0))
                    .mergeWith(mConverseHistoryRepository.loadNewEvents("M", 0))
                    .mergeWith(mConverseHistoryRepository.loadNewEvents("F", 0))
                    .doOnSubscribe((e) -> {
                        if (loadingState.isFirstLoad()) {
                            mConverseHistoryObservable.notifyFirstLoadStarted();
                        }
                    })
                    .doOnEvent((e) -> {
                        if (e == null) {
                            saveTimestamp(loadingState);
                        }
                        saveFirstLoadEnded(loadingState);
                        mConverseHistoryObservable.notifyFirstLoadEnded();
                        mConverseHistoryObservable.notifyReloadEvents();
                    });
        }
    }

    private void saveTimestamp(final ConverseHistoryLoadingState loadingState) {
        // Current time in whole seconds, e.g. 12345 ms gives 12; it is taken when the load
        // finishes, not when it started.
        final long ts = System.currentTimeMillis() / 1000;
        loadingState.setAfterTimestamp(ts);
        mConverseHistoryRepository.saveAfterTimestamp(ts);
    }

    private void saveFirstLoadEnded(@NonNull final ConverseHistoryLoadingState loadingState) {
        loadingState.setFirstLoad(false);
        mConverseHistoryRepository.saveFirstLoadEnded();
    }

    @Override
    public Single<Integer> getEventTotalNumber() {
        return mConverseHistoryRepository.getEventTotalNumber();
    }

    @Override
    public Completable loadOldEvents(@NonNull final ConverseHistoryLoadingState loadingState) {
        final int newOffset;
        // Advance by one page while more than a page remains, else jump to the total: total 250
        // and offset 100 give 200; total 250 and offset 200 give 250.
        if (loadingState.getTotalNumber() - loadingState.getOffset() > PAGE_SIZE) {
            newOffset = loadingState.getOffset() + PAGE_SIZE;
        } else {
            newOffset = loadingState.getTotalNumber();
        }
        return mConverseHistoryRepository.loadOldEvents(newOffset)
                .doOnEvent((e) -> {
                    if (e == null) {
                        saveOffset(loadingState, newOffset);
                        mConverseHistoryObservable.notifyHistoryProgressChanged(loadingState.getProgress());
                        mConverseHistoryObservable.notifyReloadEvents();
                    }
                });
    }

    /**
     * Keeps the in-memory state and the persisted offset in step; the state is set first, so
     * getProgress read just after it sees the new offset.
     */
    private void saveOffset(final ConverseHistoryLoadingState loadingState, final int offset) {
        loadingState.setOffset(offset);
        mConverseHistoryRepository.saveOffset(offset);
    }
}
