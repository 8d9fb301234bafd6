package com.fenvonia.ao.clean_architecture.presentation.account_activity;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.account_activity.AccountActivityInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivity;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Drives the account activity screen. It loads user activity from the interactor on an IO thread,
 * handles results on the main thread, and turns them into view calls. isDataLoaded records whether
 * rows have been shown. Before that, connectivity changes either start the first load or show the
 * offline empty state; afterwards, errors only show a message. Each subscription is added to the
 * base presenter's mCompositeDisposable.
 */
public class AccountActivityPresenter extends BasePresenter<AccountActivityView> {

    /**
     * Set true only once rows have been shown and never reset, so later reconnects do not reload.
     */
    private boolean isDataLoaded;

    private AccountActivityInteractor interactor;

    public AccountActivityPresenter(AccountActivityInteractor interactor) {
        this.interactor = interactor;
    }


    public void viewCreated() {

    }

    public void internetStateConnected() {
        // Only the first connection loads automatically; later loads come from onRefresh.
        if (!isDataLoaded) {
            mView.showLoading(false);
            mView.showEmptyState(false);
            loadActivityData(false);
        }
    }

    private void loadActivityData(boolean isRefresh) {
        mCompositeDisposable.add(interactor.getLatestUserActivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity -> handleLoadedActivity(activity, isRefresh), e -> handleErrors(e)));
    }

    private void handleLoadedActivity(@NonNull AccountActivity activity, boolean isRefresh) {
        List<AccountActivityItem> activities = activity.getActivities();
        mView.hideLoading(false);
        // An empty result shows the empty state only before any data has been loaded. After that,
        // an empty refresh still reaches showActivityList, and the adapter reduces the list to the
        // header alone.
        if (!isDataLoaded && activities.size() == 0) {
            mView.showEmptyState(true);
            mView.hideActivityList();
        } else {
            mView.showEmptyState(false);
            // clearList is true for the first load or a refresh, so the adapter replaces its rows
            // and header instead of appending.
            mView.showActivityList(activities, activity.getCurrentIPAddress(),  !isDataLoaded || isRefresh);
            isDataLoaded = true;
        }
    }

    private void handleErrors(Throwable e) {
        // Before any data the screen falls back to the empty state; afterwards the existing rows
        // stay and only the error message appears.
        if (!isDataLoaded) {
            showOfflineState();
        }
        showErrorMessage(e);
    }

    public void onRefresh() {
        loadActivityData(true);
    }

    public void internetStateDisconnected() {
        showOfflineState();
    }

    private void showOfflineState() {
        if (!isDataLoaded){
            mView.showEmptyState(true);
            mView.hideLoading(false);
        }
    }


}
