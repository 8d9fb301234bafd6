/*
 * Shows a picker for contacts to invite, with a vertical list of every loaded contact and a
 * horizontal strip of the contacts picked so far, both driven by the same adapter class. The
 * fragment only relays input: clicks, search text, pull-to-refresh, the add menu item and network
 * changes go to the injected presenter, which calls back the view methods to fill both lists,
 * toggle the add item, open choice dialogs and hand the picks back to the host activity. Injection
 * and attachView run in onCreate, views are looked up in onCreateView, and loading starts in
 * onActivityCreated, so the presenter never touches views before they exist. Managed-user and
 * relationship bus events feed a debounced subject that triggers a quiet reload.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteScreenModule;
import com.fenvonia.ao.clean_architecture.presentation.invite.views.NotAlwaysBlinkingChangeItemAnimator;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserExcludeInfo;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipsLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.ManagedUsersLoadedEvent;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.item_decorations.VerticalContactItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class InviteContactsFragment extends BaseFragment implements InviteContactsView,
    InviteContactsAdapter.OnContactClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar mPbLoad;
    private RecyclerView mRvHorizontalContacts;
    private View mVwHorizontalDivider;
    private RecyclerView mRvVerticalContacts;
    private TextView mTvEmptyStateMessage;

    /**
     * Both adapters share one class; the boolean given in initListComponents sets them apart, true
     * for the horizontal strip and false for the full vertical list.
     */
    private InviteContactsAdapter mHorizontalAdapter;
    private InviteContactsAdapter mVerticalAdapter;

    private SearchView mSearchView;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why setAddingContactsEnabled checks it
     * before use.
     */
    private MenuItem mMiAdd;

    private SwipeRefreshLayout mSrlContacts;

    /**
     * Filled during onCreate by the injection call below, so it is null in any callback that runs
     * earlier.
     */
    @Inject
    InviteContactsPresenter mPresenter;

    /**
     * The subject collects relationship and managed-user bus events; the disposable is its
     * debounced subscription, created in onActivityCreated and disposed in onDestroy.
     */
    private Disposable usersUpdateDisposable;
    private PublishSubject<Object> usersUpdateSubject;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The cast requires the host to be SelectContactsActivity, otherwise it throws
        // ClassCastException; injection has to finish before attachView because mPresenter is null
        // until then.
        super.onCreate(savedInstanceState);
        ((SelectContactsActivity) getActivity()).getComponent().plusInviteScreenComponent(
                new InviteScreenModule())
            .inject(this);

        mPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_invite_contacts, container, false);

        // findViews must run first, because initListComponents configures the RecyclerViews and
        // refresh layout it looks up.
        findViews(rootView);
        initListComponents();

        return rootView;
    }

    private void findViews(final View rootView) {
        mPbLoad = rootView.findViewById(R.id.pb_load_contacts);
        mVwHorizontalDivider = rootView.findViewById(R.id.vw_invite_horizontal_contacts_divider);
        mRvVerticalContacts = rootView.findViewById(R.id.rv_invite_vertical_contacts);
        mRvHorizontalContacts = rootView.findViewById(R.id.rv_invite_horizontal_contacts);
        mTvEmptyStateMessage = rootView.findViewById(R.id.tv_contacts_empty_message);
        mSrlContacts = rootView.findViewById(R.id.srl_contacts);
    }

    private void initListComponents() {
        mHorizontalAdapter = new InviteContactsAdapter(this, true);
        LinearLayoutManager horizontalListManager =
            new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvHorizontalContacts.setLayoutManager(horizontalListManager);
        mRvHorizontalContacts.setAdapter(mHorizontalAdapter);

        mVerticalAdapter = new InviteContactsAdapter(this, false);
        LinearLayoutManager verticalListManager =
            new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvVerticalContacts.setLayoutManager(verticalListManager);
        mRvVerticalContacts.setAdapter(mVerticalAdapter);
        // Only the vertical list gets the item decoration and the custom change animator; the
        // horizontal strip keeps the defaults.
        mRvVerticalContacts.addItemDecoration(new VerticalContactItemDecoration(getActivity()));

        NotAlwaysBlinkingChangeItemAnimator animator = new NotAlwaysBlinkingChangeItemAnimator();
        mRvVerticalContacts.setItemAnimator(animator);

        // Pull gestures arrive in onRefresh, which reloads with the refresh flag set.
        mSrlContacts.setOnRefreshListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The source type argument is required: when it is absent the method throws before any
        // loading starts.
        Bundle arguments = getArguments();

        InviteContactSourceType inviteContactSourceType =
            (InviteContactSourceType) arguments.getSerializable("ARG_INVITE_CONTACT_TYPE");
        if (inviteContactSourceType != null) {

            RelationshipUserExcludeInfo relationshipUserExcludeInfo =
                (RelationshipUserExcludeInfo) arguments.getSerializable(
                    "ARG_RELATIONSHIP_SETTINGS_EXCLUDE_USER_INFO");

            // Managed users are offered only outside relationship settings and only when the user
            // controller allows both editing and deleting relations; for example, opened from
            // settings gives false whatever the permissions.
            boolean canDisplayManagedUsers = !arguments.getBoolean("ARG_RELATIONSHIP_SETTINGS", false)
                && mUserController.canEditRelation() && mUserController.canDeleteRelation();

            // The same settings argument, read the other way: only inside relationship settings
            // may an existing user's emails and numbers be kept when picked.
            boolean canDisplayExistingUserInfo = arguments.getBoolean("ARG_RELATIONSHIP_SETTINGS", false);

            mPresenter.viewCreated(inviteContactSourceType, relationshipUserExcludeInfo,
                canDisplayManagedUsers, canDisplayExistingUserInfo);
        } else {
            throw new IllegalArgumentException("Provide contact type to load contacts.");
        }

        // Pull-to-refresh works only for the EXISTING source; every other source type disables the
        // gesture.
        if(inviteContactSourceType == InviteContactSourceType.EXISTING) {
            mSrlContacts.setEnabled(true);
        } else {
            mSrlContacts.setEnabled(false);
        }


        setHasOptionsMenu(true);
        initUsersUpdateObservable();
    }

    /**
     * Bus events arriving within two seconds of each other collapse into one call after the last
     * of them; the presenter then reloads silently, and only when the source is EXISTING. debounce
     * emits off the main thread, so the result is moved back to it before touching the presenter.
     */
    private void initUsersUpdateObservable() {
        usersUpdateSubject = PublishSubject.create();
        usersUpdateDisposable = usersUpdateSubject
            .debounce(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(objectEvent ->
                mPresenter.contactsRefreshed(false));
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void onInternetStateChanged(final NetworkInfo.State networkInfoState) {
        super.onInternetStateChanged(networkInfoState);
        if (networkInfoState == NetworkInfo.State.CONNECTED) {
            mPresenter.networkConnected(mVerticalAdapter.getItemCount());
        } else {
            mPresenter.networkDisconnected(mVerticalAdapter.getItemCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing first drops any debounced reload still pending, so it cannot reach the
        // presenter after the view is detached.
        usersUpdateDisposable.dispose();
        mPresenter.detachView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_invite_contact, menu);

        mMiAdd = menu.findItem(R.id.action_invite_contact_add);
        // The selector gives the done icon the disabled color while the item is disabled and the
        // theme color once enabled; it starts disabled until the presenter reports a picked
        // contact.
        mMiAdd.setIcon(Drawing.createDrawableSelector(getActivity(), R.drawable.ic_done,
            mThemeManager.getColorDisabled(), mThemeManager.getColor()));
        mMiAdd.setEnabled(false);

        initSearchView(menu);
    }

    private void initSearchView(final Menu menu) {
        MenuItem miSearch = menu.findItem(R.id.action_invite_contact_search);
        mSearchView = (SearchView) miSearch.getActionView();

        // The built-in search and close icons are looked up by their ids only to tint them with
        // the theme color.
        ImageView searchView = mSearchView.findViewById(R.id.search_button);
        ImageView closeBtnView = mSearchView.findViewById(R.id.search_close_btn);

        searchView.setColorFilter(mThemeManager.getColor());
        closeBtnView.setColorFilter(mThemeManager.getColor());

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String s) {
                // Clearing focus ends editing on submit; returning false leaves the default
                // handling in place.
                mSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                // Every text change runs a new presenter search, with no debounce on this path.
                mPresenter.searchQueryChanged(s);
                return false;
            }
        });

        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen edit field, so
        // the list stays visible while typing in landscape.
        mSearchView.setImeOptions(mSearchView.getImeOptions()
            | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mSearchView.setOnCloseListener(() -> {
            // Emptying the query passes an empty string to the presenter through the text listener
            // above, so closing the field also ends the search.
            mSearchView.setQuery("", true);
            return false;
        });

        // Without this the expanded SearchView keeps its default width cap instead of spanning the
        // toolbar.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
    }

    @Override
    public Context context() {
        return getActivity();
    }

    /**
     * Only the non-horizontal case is handled; a true argument shows nothing. Every presenter call
     * in this code passes false.
     */
    @Override
    public void showLoading(final boolean useHorizontalProgressBar) {
        if (!useHorizontalProgressBar) {
            mPbLoad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading(final boolean useHorizontalProgressBar) {
        if (!useHorizontalProgressBar) {
            mPbLoad.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSucceededMessage(@NonNull final String message) {
        showSuccessMessage(message);
    }

    @Override
    public void showErrorMessage(@NonNull final String message) {
        showErrorWithoutAction(message);
    }

    @Override
    public void showNoInternetError() {
        // Goes through the network-change path, so the status bar updates and the presenter may
        // show the empty message if the list is empty.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void showRefreshLoading(final boolean needShow) {
        mSrlContacts.setRefreshing(needShow);
    }

    @Override
    public void setAddingContactsEnabled(final boolean enable) {
        if (mMiAdd != null) {
            mMiAdd.setEnabled(enable);
        }
    }

    @Override
    public void showVerticalContacts(@NonNull final List<InviteContact> contactList) {
        mVerticalAdapter.refreshContacts(contactList);
    }

    @Override
    public void showHorizontalContacts(@NonNull final List<InviteContact> contactList) {
        mHorizontalAdapter.refreshContacts(contactList);
    }

    @Override
    public void changeVerticalContact(@NonNull final InviteContact contact) {
        mVerticalAdapter.changeContact(contact);
    }

    @Override
    public void addHorizontalContact(@NonNull final InviteContact contact) {

        // A count of 0 before adding means this is the first pick, so the divider under the strip
        // appears; the strip then scrolls to the new last item so it is in view.
        if (mHorizontalAdapter.getItemCount() == 0) {
            mVwHorizontalDivider.setVisibility(View.VISIBLE);
        }

        mHorizontalAdapter.addContact(contact);
        mRvHorizontalContacts.scrollToPosition(mHorizontalAdapter.getItemCount() - 1);
    }

    @Override
    public void removeHorizontalContact(@NonNull final InviteContact contact) {

        // A count of 1 before removing means the strip is about to become empty, so the divider is
        // hidden.
        if (mHorizontalAdapter.getItemCount() == 1) {
            mVwHorizontalDivider.setVisibility(View.GONE);
        }

        mHorizontalAdapter.removeContact(contact);
    }

    @Override
    public void returnAddedContacts(@NonNull final InviteContactsResult result) {
        // The caller reads the picks from the ARG_INVITE_CONTACTS_RESULT extra with RESULT_OK, and
        // the activity closes at once.
        Intent data = new Intent();
        data.putExtra("ARG_INVITE_CONTACTS_RESULT", result);
        getActivity().setResult(Activity.RESULT_OK, data);

        getActivity().finish();
    }

    @Override
    public void showEmptyState(@NonNull final String emptyMessage) {
        mTvEmptyStateMessage.setVisibility(View.VISIBLE);
        mTvEmptyStateMessage.setText(emptyMessage);
    }

    @Override
    public void hideEmptyState() {
        mTvEmptyStateMessage.setVisibility(View.GONE);
    }

    /**
     * The index passed to the click handler is the position in the given list, which the presenter
     * stores as the chosen email or number position; the dialog titles are fixed English strings.
     */
    @Override
    public void showSelectEmailOrMobileDialog(@NonNull final ArrayList<String> list,
                                              final boolean isEmail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (isEmail) {
            builder.setTitle("Select email");
            builder.setItems(list.toArray(new String[list.size()]),
                (dialog, which) -> {
                    mPresenter.emailSelected(which);
                    dialog.dismiss();
                });
        } else {
            builder.setTitle("Select mobile number");
            builder.setItems(list.toArray(new String[list.size()]),
                (dialog, which) -> {
                    mPresenter.mobileNumberSelected(which);
                    dialog.dismiss();
                });
        }
        builder.show();
    }

    @Override
    public void onNetworkConnectionError(final NetworkConnectionErrorEvent event) {
        // Sticky events are removed so they are not delivered again; nothing else is done with
        // them here.
        BusProvider.getInstance().removeStickyEvent(event);
    }

    @Override
    public void onRequestFailed(final FailedResultEvent result) {
        BusProvider.getInstance().removeStickyEvent(result);
    }

    @Override
    public void applyTheme(final GetCompanyThemeResult result) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the add item is consumed; false lets other items fall through to other handlers.
        if (item.getItemId() == R.id.action_invite_contact_add) {
            mPresenter.addClicked();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onContactClick(@NonNull final InviteContact contact) {
        mPresenter.contactClicked(contact);
    }

    @Override
    public void onRefresh() {
        // The search field is collapsed before the reload, and the reload runs in refresh mode so
        // the refresh layout's spinner shows, not the central progress bar.
        mSearchView.onActionViewCollapsed();
        mPresenter.contactsRefreshed(true);
    }


    /**
     * Both handlers push into the same subject, so bursts of either event type merge into one
     * debounced reload.
     */
    @Subscribe
    public void getManagedUsersLoadedEvent(final ManagedUsersLoadedEvent event) {
        usersUpdateSubject.onNext(event);
    }

    @Subscribe
    public void getRelationshipsLoadedEvent(final RelationshipsLoadedEvent event) {
        usersUpdateSubject.onNext(event);
    }
}
