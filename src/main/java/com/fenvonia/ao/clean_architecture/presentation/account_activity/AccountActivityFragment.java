/*
 * Screen that lists account activity with pull-to-refresh, a progress bar and an empty-state text.
 * In onCreate it obtains its presenter through the application's component and attaches itself.
 * Once the view exists, it wires the views, the refresh listener and the adapter, then notifies
 * the presenter. Connectivity callbacks from the base fragment and swipe refreshes are forwarded
 * to the presenter. The presenter answers through the view methods, which toggle visibility and
 * pass rows to the adapter. The presenter is detached in onDestroy.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityItem;
import com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity.AccountActivityModule;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;

import java.util.List;

import javax.inject.Inject;

public class AccountActivityFragment extends BaseFragment implements AccountActivityView, SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar mPbLoad;
    private TextView mTvEmptyState;
    private SwipeRefreshLayout mSrlRefreshData;
    private RecyclerView mRvActivity;
    /**
     * Created in initListComponents, so showActivityList can only run after onViewCreated.
     */
    private AccountActivityAdapter mAdapter;

    @Inject
    AccountActivityPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusAccountActivityComponent(new AccountActivityModule())
                .inject(this);
        // Must follow inject, because the presenter field is filled by that call.
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before listeners and the adapter are attached to them, and the
        // presenter is told last so the list is ready for any rows it sends.
        findViews(view);
        setListeners();
        initListComponents();
        presenter.viewCreated();
    }

    private void findViews(View view) {
        mPbLoad = ((ProgressBar) view.findViewById(R.id.pb_load_activity_info));
        mRvActivity = ((RecyclerView) view.findViewById(R.id.rv_activity_info));
        mTvEmptyState = ((TextView) view.findViewById(R.id.tv_activity_info_empty_state));
        mSrlRefreshData = ((SwipeRefreshLayout) view.findViewById(R.id.srl_activity_info));
    }

    private void setListeners() {
        mSrlRefreshData.setOnRefreshListener(this);
    }

    private void initListComponents() {
        mAdapter = new AccountActivityAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvActivity.setLayoutManager(layoutManager);
        mRvActivity.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate, so the presenter holds the view for the whole
        // fragment lifetime.
        presenter.detachView();
    }

    @Override
    protected void onConnectedState() {
        presenter.internetStateConnected();
    }

    @Override
    protected void onDisconnectedState() {
        presenter.internetStateDisconnected();
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public Context context() {
        // getActivity returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {

    }

    @Override
    public void showLoading(boolean isVisible) {
        // The flag is not read; the progress bar is shown whenever this is called.
        mPbLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading(boolean isVisible) {
        // Also ends the swipe-refresh spinner, so both the initial load indicator and a
        // pull-to-refresh stop when a load finishes.
        mPbLoad.setVisibility(View.GONE);
        mSrlRefreshData.setRefreshing(false);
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
        // Reuses the base fragment's connectivity handling by reporting a disconnected state
        // instead of showing a separate message.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void showEmptyState(boolean isVisible) {
        if (isVisible) {
            mTvEmptyState.setVisibility(View.VISIBLE);
        } else {
            mTvEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivityList(@NonNull List<AccountActivityItem> list, @NonNull String currentIPAddress, boolean clearList) {
        // The list container is made visible first, since hideActivityList may have hidden it
        // after an empty first load.
        mSrlRefreshData.setVisibility(View.VISIBLE);
        mAdapter.addActivity(list, currentIPAddress, clearList);
    }

    @Override
    public void hideActivityList() {
        mSrlRefreshData.setVisibility(View.GONE);
    }


}
