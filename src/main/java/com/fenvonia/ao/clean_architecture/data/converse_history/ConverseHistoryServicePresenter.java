/*
 * Drives the loading sequence: read the stored loading state, fetch new events, fetch the event
 * total when it is still 0, then page through old events until the offset equals the total. Every
 * call subscribes on Schedulers.io() without observeOn, so callbacks run on background threads.
 * Each subscription is tracked in one CompositeDisposable, which detachView clears. Each path ends
 * in mView.finishLoading, so attachView must come before any request.
 */
package com.fenvonia.ao.clean_architecture.data.converse_history;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryServiceInteractor;
import com.fenvonia.ao.clean_architecture.domain.converse_history.entities.ConverseHistoryLoadingState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConverseHistoryServicePresenter {

    private ConverseHistoryLoadingState mLoadingState;
    /**
     * Keeps two old-event chains from running at once. It is reset when a chain ends, when a chain
     * fails and when the view detaches.
     */
    private final AtomicBoolean mOldEventsLoading = new AtomicBoolean();

    public ConverseHistoryServicePresenter(ConverseHistoryServiceInteractor interactor) {
        mInteractor = interactor;
        mCompositeDisposable = new CompositeDisposable();
    }

    private final ConverseHistoryServiceInteractor mInteractor;
    private final CompositeDisposable mCompositeDisposable;
    private ConverseHistoryServiceView mView;

    public void attachView(@NonNull ConverseHistoryServiceView view) {
        mView = view;
    }

    /**
     * Clearing disposes every tracked load, and resetting the flag lets a later attach start
     * old-event paging again.
     */
    public void detachView() {
        mView = null;
        mCompositeDisposable.clear();
        mOldEventsLoading.set(false);
    }

    public void initializationRequested() {
        mCompositeDisposable.add(getLoadingState(false));
    }

    /**
     * On success the state is cached in mLoadingState, which the later steps read, and
     * loadNewEvents starts with the same doRefresh flag.
     */
    private Disposable getLoadingState(boolean doRefresh) {
        return mInteractor.getLoadingState().subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<ConverseHistoryLoadingState>() {

                    @Override
                    public void onSuccess(@NonNull ConverseHistoryLoadingState loadingState) {
                        mLoadingState = loadingState;
                        mCompositeDisposable.add(loadNewEvents(doRefresh));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are logged, the chain stops and finishLoading ends the service.
                        ConverseHistoryService.logEvent(e.toString());
                        mView.finishLoading();
                    }
                });
    }

    private Disposable loadNewEvents(boolean doRefresh) {
        return mInteractor.loadNewEvents(mLoadingState).subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        // A refresh stops here unless old pages remain. It starts old-page
                        // loading only when none is running.
                        if (doRefresh) {
                            if (!shouldLoadOldEvents()) stopSelf();
                            else startOldEvents();
                        } else {
                            // On the non-refresh path, total 0 fetches the total first. Total 250
                            // with offset 100 starts paging. Total 250 with offset 250 finishes.
                            if (mLoadingState.getTotalNumber() == 0) {
                                mCompositeDisposable.add(getEventTotalNumber());
                            } else if (shouldLoadOldEvents()) {
                                startOldEvents();
                            } else {
                                stopSelf();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ConverseHistoryService.logEvent(e.toString());
                        mView.finishLoading();
                    }
                });
    }

    private Disposable getEventTotalNumber() {
        return mInteractor.getEventTotalNumber().subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<Integer>() {

                    @Override
                    public void onSuccess(@NonNull Integer eventTotalNumber) {
                        // The fetched total is copied into the in-memory state. A total of 0
                        // leaves nothing to page through, so the service is finished.
                        mLoadingState.setTotalNumber(eventTotalNumber);
                        if (eventTotalNumber != 0) {
                            startOldEvents();
                        } else {
                            stopSelf();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ConverseHistoryService.logEvent(e.toString());
                        mView.finishLoading();
                    }
                });
    }

    private Disposable loadOldEvents() {
        // Schedules the next page after each one completes. The offset checked afterwards is read
        // from mLoadingState, which this class never sets itself.
        return mInteractor.loadOldEvents(mLoadingState).subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override public void onComplete() {
                        if (shouldLoadOldEvents()) mCompositeDisposable.add(loadOldEvents());
                        else {
                            mOldEventsLoading.set(false);
                            stopSelf();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ConverseHistoryService.logEvent(e.toString());
                        mOldEventsLoading.set(false);
                        mView.finishLoading();
                    }
                });
    }

    private boolean shouldLoadOldEvents() {
        // Compares for inequality: total 300 with offset 200 gives true, and equal values give
        // false.
        return mLoadingState.getTotalNumber() != mLoadingState.getOffset();
    }

    private void startOldEvents() {
        // compareAndSet makes a second call during a running chain do nothing.
        if (mOldEventsLoading.compareAndSet(false, true)) mCompositeDisposable.add(loadOldEvents());
    }

    private void stopSelf() {
        // Despite its name, this only logs and asks the view to finish; the service decides
        // whether it actually stops.
        ConverseHistoryService.logEvent("All events loaded.");
        mView.finishLoading();
    }

    public void pullToRefreshRequested() {
        // Before any state has been loaded, a refresh first reads the stored state and then
        // continues on the refresh path.
        if (mLoadingState == null) mCompositeDisposable.add(getLoadingState(true));
        else mCompositeDisposable.add(loadNewEvents(true));
    }

    public void pubnubEventRequested() {
        if (mLoadingState == null) return;

    }

    public void internetStateChanged(boolean connected) {
        // A disconnect does nothing. A connect runs the non-refresh path, reading the stored state
        // first if none is cached.
        if (connected) {
            if (mLoadingState != null) mCompositeDisposable.add(loadNewEvents(false));
            else mCompositeDisposable.add(getLoadingState(false));
        }
    }
}
