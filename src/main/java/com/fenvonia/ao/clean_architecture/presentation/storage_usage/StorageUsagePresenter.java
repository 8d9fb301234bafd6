/*
 * Loads storage usage from the interactor on an IO thread and sends the formatted totals, or the
 * error, to the attached view on the main thread. Two flags control reloads. isDataOutdated stays
 * true until a load succeeds, and it decides whether a no-internet error shows the empty state.
 * isFirstDataLoad turns false once the first load ends either way, and it gates reloads on
 * reconnect. Every subscription is added to the base class's composite disposable.
 */
package com.fenvonia.ao.clean_architecture.presentation.storage_usage;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.exceptions.NoInternetException;
import com.fenvonia.ao.clean_architecture.domain.storage_usage.StorageUsageInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.entities.StorageUsage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>
 * Class, which represent presenter.
 * Class is responsible for operations in domain, which are related with StorageUsageActivity and StorageUsageFragment.
 * Class is responsible for manipulating with data for view.
 */
public class StorageUsagePresenter extends BasePresenter<StorageUsageView> {

    private final StorageUsageInteractor interactor;
    private final ResourceManager resourceManager;
    private boolean isDataOutdated, isFirstDataLoad;

    public StorageUsagePresenter(StorageUsageInteractor interactor, ResourceManager resourceManager) {
        this.interactor = interactor;
        this.resourceManager = resourceManager;
        this.isDataOutdated = true;
        this.isFirstDataLoad = true;
    }


    public void viewCreated() {
        loadStorageUsage();
    }

    private void loadStorageUsage() {
        // Each call starts a new request, so a refresh during a running load adds a second
        // subscription. hideLoading runs after success and after error alike.
        mCompositeDisposable.add(interactor.getStorageUsage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> mView.hideLoading(true))
                .subscribe(
                        this::loadStorageUsage,
                        this::handleErrors

                ));
    }

    private void loadStorageUsage(@NonNull StorageUsage storageUsage) {
        String totalFiles = "0";
        String totalSize = "0";
        // Both values must be present, or both fall back to "0". For example, files "12" with a
        // null size shows 0 files and a size of 0.
        if (storageUsage.getTotalFiles() != null && storageUsage.getTotalSizeMb() != null) {
            totalFiles = storageUsage.getTotalFiles();
            totalSize = storageUsage.getTotalSizeMb();
        }
        mView.showEmptyState(false);
        mView.setStorageUsage(composeTotalFiles(totalFiles), composeTotalSize(totalSize));
        isDataOutdated = false;
        if (isFirstDataLoad)
            isFirstDataLoad = false;
    }

    @NonNull
    private String composeTotalFiles(@NonNull String totalFiles) {
        // Puts a localized label in front of the count, for example label + "12".
        return resourceManager.getLocalizedString(R.string.storage_usage_250a) + totalFiles;
    }

    @NonNull
    private String composeTotalSize(@NonNull String totalSize) {
        // Places the size between a localized prefix and a localized suffix, for example prefix +
        // "3.5" + suffix.
        return resourceManager.getLocalizedString(R.string.storage_usage_250b) +
                totalSize +
                resourceManager.getLocalizedString(R.string.storage_usage_250c);
    }


    private void handleErrors(Throwable throwable) {
        if (throwable instanceof NoInternetException) {
            // The empty state is shown only before any load has succeeded, so totals already on
            // screen stay visible when offline.
            if (isDataOutdated)
                mView.showEmptyState(true);
        }
        // Every error, including no internet, still goes to the base class's error message
        // handling.
        showErrorMessage(throwable);
        if (isFirstDataLoad)
            isFirstDataLoad = false;

    }

    public void onRefresh() {
        loadStorageUsage();
    }

    public void internetStateConnected() {
        // Reconnects before the first load has ended are ignored, because the load from
        // viewCreated is still pending.
        if (!isFirstDataLoad)
            loadStorageUsage();
    }

}
