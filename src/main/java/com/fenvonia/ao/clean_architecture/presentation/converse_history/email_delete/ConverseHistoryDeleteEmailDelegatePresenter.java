/*
 * Presenter that deletes a message through the interactor and passes deleted-message events on to
 * its view. While a view is attached, it listens on the injected event stream on the main thread
 * and hands each event's message id to the view. All subscriptions are added to the composite
 * disposable.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConverseHistoryDeleteEmailDelegatePresenter extends BasePresenter<ConverseHistoryDeleteEmailDelegateView> {

    private final ConverseHistoryInteractor interactor;
    private final Observable<MessageDeletedEvent> observableMessageDeletedEvent;

    public ConverseHistoryDeleteEmailDelegatePresenter(ConverseHistoryInteractor interactor,
                                                       Observable<MessageDeletedEvent> observableMessageDeletedEvent) {
        this.interactor = interactor;
        this.observableMessageDeletedEvent = observableMessageDeletedEvent;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mCompositeDisposable.add(observableMessageDeletedEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.receiveMessageDeletedEvent(event.getMsgId())));
    }

    public void deleteEmailClicked(@NonNull String msgId) {

        // The delete runs on the io scheduler and reports on the main thread. Loading is shown at
        // subscription and hidden on either outcome; success refreshes the view's events, and
        // failure shows the error.
        mCompositeDisposable.add(interactor.deleteMessage(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.showLoading(true))
                .subscribe(() -> {
                    mView.updateEvents();
                    mView.hideLoading(true);
                }, e -> {
                    mView.hideLoading(true);
                    showErrorMessage(e);
                }));
    }
}
