/*
 * Screen for editing a relationship, with a name field, a create-group switch, a default-relation
 * switch, a checkable user list and a done menu item. The fragment only forwards input: typing,
 * switch toggles, row checkbox clicks and menu taps all go to the injected
 * EditRelationshipPresenter, and the presenter drives the widgets back through the
 * EditRelationshipView methods. The order of lifecycle steps matters. The presenter is injected
 * and attached in onCreate, the widgets exist after onCreateView, the adapter after
 * onActivityCreated, and the menu item only after onCreateOptionsMenu.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.ManagedRelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import java.util.ArrayList;

import javax.inject.Inject;

public class EditRelationshipFragment extends BaseFragment implements
        EditRelationshipAdapter.OnCheckboxClickListener, EditRelationshipView,
        CompoundButton.OnCheckedChangeListener{

//    private
    private static final String TAG = EditRelationshipFragment.class.getName();

//    DIs
    @Inject
    EditRelationshipPresenter mPresenter;

//    Adapter
    private EditRelationshipAdapter mAdapter;

//    UI
    private TextView mTvCreateGroupInfo;
    /**
     * Shows the switcher status text set by setDefaultLabels.
     */
    private TextView mTvCreateGroupSwitcher;
    /**
     * Set only in onCreateOptionsMenu. setEditButtonEnabled checks it for null, while
     * disableSaveButton expects the menu to exist already.
     */
    private MenuItem mMiEdit;
    private Switch mSwCreateTeam;
    private Switch mSwDefaultRelation;
    private LinearLayout mLlCreateTeam;
    private LinearLayout mLlDefaultRelation;
    private EditText mEtName;
    private RecyclerView mRvUsers;

    /**
     * Injection has to come before attachView, because mPresenter is null until then. The matching
     * detachView is in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusManagedRelationshipComponent(new ManagedRelationshipModule()).inject(this);
        mPresenter.attachView(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must run before setListeners, because the listeners are attached to the
        // widgets it looks up.
        View view = inflater.inflate(R.layout.fragment_edit_relationship, container, false);
        findViews(view);
        setListeners();
        applyTheme(null);
        return view;
    }

    private void findViews(View view){
        mSwCreateTeam = (Switch) view.findViewById(R.id.sw_create_group);
        mSwDefaultRelation = (Switch) view.findViewById(R.id.sw_default_relation);
        mTvCreateGroupSwitcher = (TextView) view.findViewById(R.id.tv_create_group_switcher);
        mTvCreateGroupInfo = (TextView) view.findViewById(R.id.tv_create_group_info);
        mLlCreateTeam = (LinearLayout) view.findViewById(R.id.ll_create_group_switcher);
        mLlDefaultRelation = (LinearLayout) view.findViewById(R.id.ll_default_relation_switcher);
        mEtName = (EditText) view.findViewById(R.id.et_relationship_name);
        mRvUsers = (RecyclerView) view.findViewById(R.id.rv_relationship_users);
    }

    private void setListeners(){
        mSwCreateTeam.setOnCheckedChangeListener(this);
        mSwDefaultRelation.setOnCheckedChangeListener(this);

        // Fires on every change, including text set through populateRelationshipName, and each
        // time passes the whole current text to the presenter.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.nameChanged(s.toString());
            }
        });
    }

    /**
     * viewCreated receives the fragment arguments and the base fragment's mUserController. It runs
     * before initRecyclerView, so any showUsers call it makes must come after this method returns,
     * once mAdapter is set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.viewCreated(getArguments(), mUserController);
        setHasOptionsMenu(true);
        initRecyclerView();
    }

    /**
     * Passing this as the listener routes every row checkbox click to onCheckboxClick.
     */
    private void initRecyclerView(){
        mAdapter = new EditRelationshipAdapter(this, mUserController);
        mRvUsers.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvUsers.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvUsers.setAdapter(mAdapter);
    }

    /**
     * The icon is given both the theme's disabled color and its main color. optionsMenuCreate is
     * called once mMiEdit exists, so the presenter can set the item's state.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_relationship, menu);
        mMiEdit = menu.findItem(R.id.action_edit_relationship);
        mMiEdit.setIcon(Drawing.createDrawableSelector(
                getActivity(), R.drawable.ic_done, mThemeManager.getColorDisabled(),
                mThemeManager.getColor()));
        mPresenter.optionsMenuCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

//  EditRelationshipView
    @Override
    public Context context() {
        return getActivity();
    }

    /**
     * isFullScreen is ignored, so the same progress dialog is always used. hideLoading likewise
     * always dismisses it.
     */
    @Override
    public void showLoading(boolean isFullScreen) {
        ProgressManager.show(getActivity());
    }

    @Override
    public void hideLoading(boolean isFullScreen) {
        ProgressManager.dismiss();
    }

    @Override
    public void showSucceededMessage(@NonNull String message) {
        showSuccessMessage(message);
    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        showErrorWithoutAction(message);
    }

    /**
     * Reuses the base fragment's connection-state handling by reporting DISCONNECTED.
     */
    @Override
    public void showNoInternetError() {
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    /**
     * setChecked fires onCheckedChanged only if the switch was off. In that case the presenter
     * gets defaultStatusSwitcherCheckedChanged(true).
     */
    @Override
    public void setDefaultRelationship() {
        mSwDefaultRelation.setChecked(true);
    }

    @Override
    public void setDefaultLabels(@NonNull String groupSwitcherStatus, @NonNull String groupSwitcherLabel) {
        mTvCreateGroupSwitcher.setText(groupSwitcherStatus);
        mTvCreateGroupInfo.setText(groupSwitcherLabel);
    }

    /**
     * setText also triggers the text watcher, so the presenter gets nameChanged with this name.
     * setSelection moves the cursor to the end, for example to index 4 for "Team".
     */
    @Override
    public void populateRelationshipName(@NonNull String name) {
        mEtName.setText(name);
        mEtName.setSelection(name.length());
    }

    @Override
    public void disableSaveButton() {
        mMiEdit.setEnabled(false);
    }

    @Override
    public void showUsers(@NonNull ArrayList<EditRelationshipUser> users) {
        mAdapter.setUserData(users);
    }

    /**
     * Starts four AOService reloads (related users, managed users, user relations and managed
     * relations) with the stored user name and auth token. It then clears the
     * need-update-account-manage flag.
     */
    @Override
    public void completeRelationProcessing() {
        AOService.getRelatedUsers(getActivity(), PrefsUtils.getSystemUserName(),
                                    PrefsUtils.getUserAuthToken());
        AOService.getManagedUsers(getActivity(), PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken());
        AOService.getUserRelations(getActivity(), PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken());
        AOService.getManagedRelations(getActivity(), PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken());
        PrefsUtils.setNeedUpdateAccountManage(false);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * Disabling the switch does not block setChecked. A change in checked state still fires
     * onCheckedChanged, which passes the new state to groupSwitcherCheckedChanged.
     */
    @Override
    public void enableGroupSwitcher(boolean isChecked, boolean isEnabled) {
        mSwCreateTeam.setEnabled(isEnabled);
        mSwCreateTeam.setChecked(isChecked);
    }

    /**
     * The info text is shown and hidden together with the switcher row.
     */
    @Override
    public void showGroupSwitcher(boolean isShown) {
        if (isShown) {
            mLlCreateTeam.setVisibility(View.VISIBLE);
            mTvCreateGroupInfo.setVisibility(View.VISIBLE);
        } else {
            mLlCreateTeam.setVisibility(View.GONE);
            mTvCreateGroupInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDefaultSwitcher(boolean isShown) {
        if(isShown){
            mLlDefaultRelation.setVisibility(View.VISIBLE);
        }else{
            mLlDefaultRelation.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing. isPermissionGranted below always returns false, and requestPermission does
     * nothing.
     */
    @Override
    public void applyTheme(GetCompanyThemeResult event) {

    }

    @Override
    public boolean isPermissionGranted(int requestCode) {
        return false;
    }

    @Override
    public void requestPermission(int requestCode) {

    }

    @Override
    public void setEditButtonEnabled(boolean isEnabled) {
        if (mMiEdit != null) {
            mMiEdit.setEnabled(isEnabled);
        }
    }

    /**
     * Removes the sticky event so the bus does not deliver it again. onRequestFailed does the same
     * for failures.
     */
    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        BusProvider.getInstance().removeStickyEvent(event);
    }

    @Override
    public void onRequestFailed(FailedResultEvent event) {
        BusProvider.getInstance().removeStickyEvent(event);
    }

    /**
     * Home finishes the activity first, then falls through like the done item. Both read the
     * trimmed name and the two switch states and pass them to saveButtonClicked. For example, "
     * Team A " is sent as "Team A".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit_relationship:
            case android.R.id.home:
                if (item.getItemId() == android.R.id.home) {
                    getActivity().finish();
                }
                String name = mEtName.getText().toString().trim();
                boolean createGroup = mSwCreateTeam.isChecked();
                boolean connectByDefault = mSwDefaultRelation.isChecked();
                mPresenter.saveButtonClicked(name, createGroup, connectByDefault);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCheckboxClick(boolean isChecked, @NonNull EditRelationshipUser user) {
        mPresenter.onCheckedChanged(isChecked, user);
    }

    /**
     * Reads each switch's own state, which equals isChecked. Views with any other id are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sw_default_relation:
                mPresenter.defaultStatusSwitcherCheckedChanged(mSwDefaultRelation.isChecked());
                break;
            case R.id.sw_create_group:
                mPresenter.groupSwitcherCheckedChanged(mSwCreateTeam.isChecked());
                break;
        }
    }
}
