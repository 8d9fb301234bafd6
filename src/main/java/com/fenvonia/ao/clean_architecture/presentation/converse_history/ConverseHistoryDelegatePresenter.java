/*
 * Connects the conversation-history observable to a single delegate view. attachView subscribes
 * and detachView unsubscribes. Each observer callback is logged with the view's screen name and
 * then forwarded to the view. The callbacks dereference mView without a check, so they rely on a
 * view being attached; mView is null between detachView and the next attachView.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObserver;

public class ConverseHistoryDelegatePresenter implements ConverseHistoryObserver
{
    private final ConverseHistoryObservable mObservable;
    private ConverseHistoryDelegateView mView;

    public ConverseHistoryDelegatePresenter(ConverseHistoryObservable observable)
    {
        mObservable = observable;
    }

    public void attachView(@NonNull ConverseHistoryDelegateView view)
    {
        mView = view;
        mObservable.subscribe(this);
        ConverseHistoryService.logEvent(mView.getScreenName() + " just subscribed.");
    }

    public void detachView()
    {
        // Logged before mView is cleared, because the message needs the view's screen name.
        ConverseHistoryService.logEvent(mView.getScreenName() + " just unsubscribed.");
        mView = null;
        mObservable.unsubscribe(this);
    }

    @Override
    public void showBlockingProgress()
    {
        mView.showLoading(true);
    }

    @Override
    public void hideBlockingProgress()
    {
        mView.hideLoading(true);
    }

    @Override
    public void reloadEvents()
    {
        ConverseHistoryService.logEvent(mView.getScreenName() + " is going to reload events.");

        mView.reloadEvents();
    }

    @Override
    public void showHistoryProgress(int progress)
    {
        ConverseHistoryService.logEvent(mView.getScreenName() + " is going to display progress = " + progress + ".");

        mView.showHistoryProgress(progress);
    }
}
