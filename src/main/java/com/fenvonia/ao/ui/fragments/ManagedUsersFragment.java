/*
 * Lists the users the signed-in user manages, with a row of role filter buttons, a search field,
 * and add, open and delete actions. On start it asks AOService for the managed roles and watches
 * the stored roles through a loader. The first non-empty roles result builds the filter buttons,
 * and checking a button restarts the users loader with that role's ident. Searching bypasses the
 * loader with an async query whose cursor the fragment owns in mSearchCursor. Event bus events for
 * loaded or deleted users reload the list under the current filter, and a delete runs through a
 * confirmation dialog, AOService and then a local row delete.
 */
package com.fenvonia.ao.ui.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.DeleteManagedElementDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.ManagedUsersLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.RelatedUsersLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.UserDeletedEvent;
import com.fenvonia.ao.io.models.user.ManagedRoles;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.provider.BaseAsyncQueryListener;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.UserDetailsActivity;
import com.fenvonia.ao.ui.adapters.UsersAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ManagedUsersFragment extends BaseFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "ManagedUsersFragment";
    /**
     * Loader ids shared by onCreateLoader and onLoadFinished to tell the stored roles query from
     * the users query.
     */
    private static final int USER_ROLES_LOADER = 1;
    private static final int USERS_LIST_LOADER = 2;
    /**
     * Bundle key for the role ident passed to the users loader; its presence selects the per-role
     * URI in onCreateLoader.
     */
    private static final String ARG_USER_ROLE = "user_role";
    private UsersAdapter mAdapter;
    private ListView mListView;
    private TextView mTvActionAdd;
    private TextView mEmptyMessage;
    private View mRoot;
    private Context mContext;
    private RadioGroup mFiltersGroup;

    /**
     * Holds the user name chosen on long press until UserDeletedEvent arrives, so the matching
     * local row can be deleted; reset to empty afterwards.
     */
    private String userIdForDelete = "";
    /**
     * Cursor from the last search query. Unlike loader cursors, which their loader closes, this
     * one belongs to the fragment and must be closed once the adapter no longer shows it.
     */
    private Cursor mSearchCursor;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.fragment_managed_users, container, false);
        mEmptyMessage = (TextView) mRoot.findViewById(R.id.tv_result_empty_message);
        mListView = (ListView) mRoot.findViewById(R.id.lv_users);
        mRoot.findViewById(R.id.back_logo).setVisibility(View.INVISIBLE);

        mFiltersGroup = (RadioGroup) mRoot.findViewById(R.id.rg_btn_filters);
        mFiltersGroup.setOnCheckedChangeListener(this);
        // Called here before any filter buttons exist; onLoadFinished calls it again once the role
        // buttons are added so they are themed too.
        applyTheme(null);
        applyUserRights();

        return mRoot;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // mContext stays null until this point, and the loaders and the filter inflater read it,
        // so loaders must not start earlier.
        mContext = getActivity();
        mAdapter = new UsersAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        ProgressManager.show(getActivity());
        // The roles the filter buttons are built from, stored by AOService.
        AOService.getManagedRoles(mContext, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
        // restartLoader rather than initLoader so a recreated view gets a fresh roles delivery and
        // rebuilds its filter row.
        getLoaderManager().restartLoader(USER_ROLES_LOADER, null, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListView.setAdapter(null);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                startActivity(new Intent(getActivity(), UserDetailsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_managed_list, menu);
        // The add button is the custom action view of the menu item, so its click listener and
        // theme color are set on that inner view.
        mTvActionAdd = (TextView) menu.findItem(R.id.action_add).getActionView().findViewById(R.id.btn_add);
        mTvActionAdd.setOnClickListener(this);
        mThemeManager.applyThemeTextColor(mTvActionAdd);
        initSearchView(menu);
    }

    private void initSearchView(Menu menu) {
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Lets the expanded search field take the full toolbar width instead of the default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // The add button is hidden while the search field is open and shown again on close, so the
        // two do not share the toolbar.
        searchView.setOnSearchClickListener(v -> {
            if (mTvActionAdd != null) {
                mTvActionAdd.setVisibility(View.GONE);
            }
        });

        searchView.setOnCloseListener(() -> {
            if (mTvActionAdd != null) {
                mTvActionAdd.setVisibility(View.VISIBLE);
            }
            // Returning false lets SearchView run its default close handling after the add button
            // is restored.
            return false;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(final String query) {
                processSearch(query);
                searchView.clearFocus();
                // Returning true marks the submit as handled, so SearchView does not also fire the
                // searchable activity's intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Clearing the query restores the managed list with the selected role filter
                // applied.
                if (newText.isEmpty()) {
                    searchView.clearFocus();
                    reloadUsersList();
                }

                return true;
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Buttons without a tag, such as the All button, give a null role, which restarts the
        // loader with no arguments and so loads the full managed list.
        View selected = group.findViewById(checkedId);
        if (selected instanceof RadioButton) {
            final String userFilterRole = (String) selected.getTag();
            Bundle loaderExtras = new Bundle();
            loaderExtras.putString(ARG_USER_ROLE, userFilterRole);

            if (TextUtils.isEmpty(userFilterRole)) {
                getLoaderManager().restartLoader(USERS_LIST_LOADER, null, this);
            } else {
                getLoaderManager().restartLoader(USERS_LIST_LOADER, loaderExtras, this);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 39 is the request code used for the delete confirmation dialog
        if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_DELETE_MANAGED_ELEMENT) {
            if (resultCode == AlertDialogFragment.RESULT_OK) {
                // The user name comes back under the same key it was stored with in
                // onItemLongClick.
                final String userName = data.getStringExtra("ARG_MANAGED_ELEMENT_ID");
                ProgressManager.show(getActivity());
                AOService.deleteUser(mContext,
                        PrefsUtils.getSystemUserName(),
                        PrefsUtils.getUserAuthToken(), userName);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Cursor cursor = (Cursor) mAdapter.getItem(position);
        // The adapter's items are rows of its current cursor, moved to the clicked position, so
        // this works for both loader and search results.
        final String userName = cursor.getString(cursor.getColumnIndex("user_name"));
        Intent detailsIntent = new Intent(getActivity(), UserDetailsActivity.class);
        detailsIntent.putExtra("ARG_NAME", userName);
        startActivity(detailsIntent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the delete right the long press is still consumed by the true return, so no
        // delete dialog and no click follow.
        if (AOApplication.getApplication(getActivity()).getUserController().canDeleteUser()) {
            final Cursor cursor = (Cursor) mAdapter.getItem(position);
            final String personalName = cursor.getString(cursor.getColumnIndex("personal_name"));
            final String userName = cursor.getString(cursor.getColumnIndex("user_name"));
            String message = String.format(getLocalisedString(R.string.n_dialog_delete_managed_user_message), personalName);
            DialogArgumentsBuilder argumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);

            argumentsBuilder.setTitle(R.string.n_dialog_delete_managed_user_title)
                    .setMessage(message)
                    .setPositiveButtonMessage(R.string.misc_delete)
                    .setNegativeButtonMessage(R.string.misc_cancel)
                    .setString("ARG_MANAGED_ELEMENT_ID", userName);

            DeleteManagedElementDialog dialog = new DeleteManagedElementDialog();
            dialog.setArguments(argumentsBuilder.getArguments());
            // The target fragment and request code route the dialog's answer back to
            // onActivityResult here.
            dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_DELETE_MANAGED_ELEMENT);
            dialog.show(getFragmentManager(), DeleteManagedElementDialog.TAG);
            userIdForDelete = userName;
        }

        return true;
    }

    @Override
    public void applyTheme(final GetCompanyThemeResult result) {
        // The result argument is not read; the theme is reapplied to whatever buttons the filter
        // group holds now.
        mThemeManager.applyThemeBtnsSequence(mFiltersGroup);
    }

    private void processSearch(final String query) {
        final String selection = "personal_name LIKE ? AND user_name != ?";
        // The query is wrapped in wildcards to match anywhere in the name: "ann" becomes "%ann%",
        // which matches "Joanna"; the second argument excludes the signed-in user.
        final String[] selectionArgs = new String[]{"%" + query + "%",
                PrefsUtils.getSystemUserName()};
        // Search always runs on the full managed list, ignoring the checked role filter.
        final Uri searchUri = AoContract.UsersContract.CONTENT_MANAGED_URI;
        AoAsyncQueryHandler handler = new AoAsyncQueryHandler(getActivity().getContentResolver(),
                new BaseAsyncQueryListener() {

                    @Override
                    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        // Search results bypass the loader, so the list and empty-message
                        // visibility are set here.
                        final Cursor previous = mAdapter.swapCursor(cursor);
                        // Only a previous search cursor is closed here; a loader's cursor stays
                        // open for its loader to manage.
                        if (previous != null && previous == mSearchCursor) {
                            previous.close();
                        }
                        mSearchCursor = cursor;
                        // A null or empty result hides the list and shows the empty message.
                        final boolean hasResults = cursor != null && cursor.getCount() > 0;
                        mListView.setVisibility(hasResults ? View.VISIBLE : View.GONE);
                        mEmptyMessage.setVisibility(hasResults ? View.GONE : View.VISIBLE);
                    }
                });

        handler.startQuery(searchUri, null, selection, selectionArgs,
                "personal_name COLLATE NOCASE ASC");
    }

    private ArrayList<ManagedRoles.Role> prepareUserRolesList(Cursor cursor) {
        ArrayList<ManagedRoles.Role> roles = new ArrayList<>();

        if (cursor.getCount() > 0) {
            // A loader can deliver the same cursor again with its position left at the end, so
            // reading starts from the first row each time; an empty cursor yields an empty list.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final ManagedRoles.Role role = new ManagedRoles.Role();
                role.roleIdent = cursor.getString(cursor.getColumnIndex("user_role_ident"));
                role.roleName = cursor.getString(cursor.getColumnIndex("user_role_name"));
                roles.add(role);
                cursor.moveToNext();
            }
        }

        return roles;
    }

    private void buildUserRoleFiltersGroup(ArrayList<ManagedRoles.Role> roles) {
        if (mFiltersGroup == null) {
            return;
        }

        // Creates one shared layout params object: width 0 with weight 1, so every button takes an
        // equal share of the group width.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        RadioButton button;

        // With no roles nothing is added, so the roles loader stays alive and a later delivery
        // with roles can still build the row.
        if (roles.size() > 0) {
            // One slot per role plus the All button: 3 roles give a weight sum of 4, laid out as
            // All (left style), two center buttons, and the last role in the right style.
            int weight = roles.size() + 1;
            mFiltersGroup.setWeightSum(weight);
            view = inflater.inflate(R.layout.view_filter_btn_left, null);
            button = (RadioButton) view;
            button.setText(getLocalisedString(R.string.st_filter_all));
            button.setId(R.id.rbtn_all);
            mFiltersGroup.addView(button, params);

            // Stops one short of the end because the last role gets the right-edge layout below;
            // with a single role this loop runs zero times.
            for (int i = 0; i < roles.size() - 1; i++) {
                view = inflater.inflate(R.layout.view_filter_btn_center, null);
                button = (RadioButton) view;
                button.setText(roles.get(i).roleName);
                button.setTag(roles.get(i).roleIdent);
                button.setId(View.generateViewId());
                mFiltersGroup.addView(button, params);
            }

            view = inflater.inflate(R.layout.view_filter_btn_right, null);
            button = (RadioButton) view;
            button.setText(roles.get(roles.size() - 1).roleName);
            button.setTag(roles.get(roles.size() - 1).roleIdent);
            button.setId(View.generateViewId());
            mFiltersGroup.addView(button, params);
            // Checking All fires onCheckedChanged, which starts the users loader with no role, so
            // the full list loads as soon as the row exists.
            mFiltersGroup.check(R.id.rbtn_all);
            // The row is built once: roles stored again later must not add a second row.
            getLoaderManager().destroyLoader(USER_ROLES_LOADER);
        }
    }

    private void reloadUsersList() {
        // Event bus callbacks and the search listener can arrive while the fragment is not
        // attached, when its loader manager cannot be used.
        if (!this.isAdded()) {
            return;
        }

        Bundle loaderExtras = new Bundle();
        final int checkedButtonId = mFiltersGroup.getCheckedRadioButtonId();
        View view = mFiltersGroup.findViewById(checkedButtonId);
        // With nothing checked the id is -1, findViewById returns null, and the full managed list
        // is loaded.
        final String userFilterRole = view != null ? (String) view.getTag() : null;
        loaderExtras.putString(ARG_USER_ROLE, userFilterRole);

        if (TextUtils.isEmpty(userFilterRole)) {
            getLoaderManager().restartLoader(USERS_LIST_LOADER, null, this);
        } else {
            getLoaderManager().restartLoader(USERS_LIST_LOADER, loaderExtras, this);
        }
    }

    @Subscribe
    public void onManagedUsersLoaded(ManagedUsersLoadedEvent event) {
        reloadUsersList();
    }

    @Subscribe
    public void onRelatedUsersLoaded(RelatedUsersLoadedEvent event) {
        reloadUsersList();
    }

    @Subscribe
    public void onUserDeleted(UserDeletedEvent event) {
        // The server-side delete has finished, so the local copy of that user is removed using the
        // name saved on long press.
        new AoAsyncQueryHandler(getActivity().getContentResolver()).startDelete(AoContract.UsersContract.buildUserUri(userIdForDelete));
        ProgressManager.dismiss();
        userIdForDelete = "";
        reloadUsersList();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case USER_ROLES_LOADER:
                return new CursorLoader(mContext, AoContract.UserRolesContract.CONTENT_URI, null, null, null, null);
            case USERS_LIST_LOADER:
                // Arguments are only passed when a role is selected, so null args mean the
                // unfiltered managed URI.
                Uri loaderUri = args != null ?
                        AoContract.UsersContract.buildManagedByRoleUri(args.getString(ARG_USER_ROLE)) :
                        AoContract.UsersContract.CONTENT_MANAGED_URI;
                // Excludes the signed-in user from the list
                return new CursorLoader(mContext, loaderUri, null, "user_name != ?",
                        new String[]{PrefsUtils.getSystemUserName()}, "personal_name COLLATE NOCASE ASC");
        }
        // Ids other than the two declared get a loader with no query set.
        return new CursorLoader(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case USER_ROLES_LOADER:
                buildUserRoleFiltersGroup(prepareUserRolesList(data));
                applyTheme(null);
                // initLoader reuses an existing users loader, so if checking All already started
                // one it is not restarted a second time.
                getLoaderManager().initLoader(USERS_LIST_LOADER, null, this);
                break;
            case USERS_LIST_LOADER:
                ProgressManager.dismiss();
                // On an empty result the adapter keeps its previous cursor; only the list is
                // hidden and the empty message shown.
                if (data.getCount() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyMessage.setVisibility(View.GONE);
                    final Cursor previous = mAdapter.swapCursor(data);
                    // Switching back from search results closes the fragment-owned search cursor,
                    // while a replaced loader cursor is left to its loader.
                    if (previous != null && previous == mSearchCursor) {
                        previous.close();
                        mSearchCursor = null;
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    mEmptyMessage.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the adapter from the loader's cursor before the loader closes it; a search
        // cursor still held is closed here as its owner.
        final Cursor previous = mAdapter.swapCursor(null);
        if (previous != null && previous == mSearchCursor) {
            previous.close();
            mSearchCursor = null;
        }
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        // Returns true to the base fragment's hook, turning on the internet state bar for this
        // screen.
        return true;
    }
}
