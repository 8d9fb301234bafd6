/*
 * Shows the total file count and total size supplied by StorageUsagePresenter, with a progress
 * bar, swipe-to-refresh and an empty-state text. Dependencies are injected and the view is
 * attached in onCreate, before any widget exists, and the view is detached in onDestroy. Loading
 * starts only in onViewCreated, once the widgets have been looked up. A user refresh and a
 * reconnect reported by the base fragment both go to the presenter, which answers through the
 * StorageUsageView callbacks here.
 */
package com.fenvonia.ao.clean_architecture.presentation.storage_usage;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage.StorageUsageModule;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;

import javax.inject.Inject;

/**
 * <p>
 * Class, which represent screen for displaying storage usage.
 * Class, which is container for error views.
 * Class is responsible for communication with presenter.
 */

public class StorageUsageFragment extends BaseFragment implements StorageUsageView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the Dagger component in onCreate. The field is package-private so that the generated
     * injector can assign it.
     */
    @Inject
    StorageUsagePresenter presenter;

    private ProgressBar pbLoad;
    private TextView tvTotalFiles, tvTotalSize, tvEmptyState;
    private SwipeRefreshLayout srlRefreshData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusStorageUsageComponent(new StorageUsageModule()).inject(this);
        // Attached before onViewCreated starts the first load, so the presenter's callbacks have a
        // view to call.
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_storage_usage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListeners();
        // Must come after findViews, because the presenter's callbacks use pbLoad, srlRefreshData
        // and the text views.
        presenter.viewCreated();
    }

    private void findViews(View view) {
        pbLoad = (ProgressBar) view.findViewById(R.id.pb_load_storage_usage_info);
        tvEmptyState = (TextView) view.findViewById(R.id.tv_storage_usage_empty_state);
        tvTotalFiles = (TextView) view.findViewById(R.id.tv_total_files);
        tvTotalSize = (TextView) view.findViewById(R.id.tv_total_size);
        srlRefreshData = (SwipeRefreshLayout) view.findViewById(R.id.srl_storage_usage);
    }

    private void setListeners() {
        srlRefreshData.setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        // Returning true opts this fragment into the base class's internet state handling.
        return true;
    }

    @Override
    protected void onConnectedState() {
        // The presenter reloads only if a first load has already ended.
        presenter.internetStateConnected();
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public void applyTheme(GetCompanyThemeResult companyThemeResult) {

    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean toFinish) {
        pbLoad.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading(boolean success) {
        // Also stops the swipe spinner, because the presenter calls this after every load, whether
        // it succeeded or failed.
        pbLoad.setVisibility(View.GONE);
        srlRefreshData.setRefreshing(false);
    }

    @Override
    public void showSucceededMessage(@NonNull String message) {
        showSuccessMessage(message);
    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        showErrorWithoutAction(message);
    }

    @Override
    public void showNoInternetError() {
        // Reuses the base fragment's connectivity handling by reporting a DISCONNECTED state.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void showEmptyState(boolean show) {
        // The empty state and the refreshable content never show together: one is visible and the
        // other gone.
        if (show) {
            tvEmptyState.setVisibility(View.VISIBLE);
            srlRefreshData.setVisibility(View.GONE);
        } else {
            tvEmptyState.setVisibility(View.GONE);
            srlRefreshData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStorageUsage(@NonNull String totalFiles,@NonNull String totalSize) {
        // Arriving data always switches from the empty state back to the content.
        tvEmptyState.setVisibility(View.GONE);
        srlRefreshData.setVisibility(View.VISIBLE);
        tvTotalFiles.setText(totalFiles);
        tvTotalSize.setText(totalSize);
    }
}
