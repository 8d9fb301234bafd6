/*
 * Lists relationships from the managed-relationships content URI in a cursor-backed list, with a
 * row of relation-type filter buttons, a search box and, depending on user rights, open, delete
 * and add actions. With both edit and delete rights, onActivityCreated asks AOService for managed
 * users and relations and counts two pending loads, then loads the relation types once, builds the
 * filters from them and hands over to the relations-list loader. Event-bus load events count down;
 * the list reloads when the first load's count reaches zero and on every event after that. Search
 * runs its own async query whose cursor this fragment owns and closes. Deletion goes confirm
 * dialog, AOService, RelationshipRemovedEvent, local row delete, reload.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.DeleteManagedElementDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.eventbus.relationshipevents.ManagedRelationsLoadedEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipCreated;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipRemovedEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipsLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.ManagedUsersLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.RelatedUsersLoadedEvent;
import com.fenvonia.ao.io.models.relations.RelationType;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.provider.BaseAsyncQueryListener;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.RelationshipDetailsActivity;
import com.fenvonia.ao.ui.adapters.RelationshipsCursorAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ManagedRelationshipsFragment extends BaseFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = ManagedRelationshipsFragment.class.getCanonicalName();

    private static final String ARG_RELATION_TYPE = "relation_type";

    private static final int RELATION_TYPES_LOADER = 1;
    private static final int RELATIONS_LIST_LOADER = 2;

    /**
     * Id of the relation being deleted; set on long click and again from the dialog result, and
     * used by onRelationshipDeleted to delete the local row.
     */
    private String mDeleteRelId;
    /**
     * Cursor from the latest search query, owned by this fragment; it is closed when another
     * cursor replaces it in the adapter.
     */
    private Cursor mSearchCursor;
    private TextView mEmptyMessage, mTvActionAdd;
    private View mRoot;
    private ListView mRelationsList;
    private RadioGroup mFiltersGroup;
    private RelationshipsCursorAdapter mAdapter;
    private SearchView mSearchView;
    private Context mContext;
    /**
     * Tag of the checked filter button; the "All" button gets no tag, so it leaves this null and
     * the list is not filtered by type.
     */
    private String mIdentType;
    /**
     * True until the first list load has finished with no startup service loads pending; it
     * decides whether load events reload the list and whether "All" is checked.
     */
    private boolean isFirstLoad;
    /**
     * Startup service loads still pending: 2 with full rights, otherwise 0; each load event
     * subtracts one.
     */
    private int mLoadOperationCounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_managed_relationships, container, false);
        mRelationsList = (ListView) mRoot.findViewById(R.id.lv_relationships);
        mRelationsList.setVisibility(View.VISIBLE);
        mEmptyMessage = (TextView) mRoot.findViewById(R.id.tv_result_empty_message);
        mFiltersGroup = (RadioGroup) mRoot.findViewById(R.id.rg_btn_filters);
        mFiltersGroup.setOnCheckedChangeListener(this);
        // The filter group is still empty here; onLoadFinished calls applyTheme again after the
        // buttons are added.
        applyTheme(null);
        // Needs mRelationsList, so it must run after the list is looked up above.
        applyUserRights();
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        mContext = getActivity();
        // The last flag is true only when the user can both edit and delete relations, the same
        // test used for isFullAccess below.
        mAdapter = new RelationshipsCursorAdapter(getActivity(), mUserController, mThemeManager, true,
                mUserController.canEditRelation() && mUserController.canDeleteRelation());
        mRelationsList.setAdapter(mAdapter);
        isFirstLoad = true;
        mLoadOperationCounter = 0;

        boolean isFullAccess =
                mUserController.canEditRelation() && mUserController.canDeleteRelation();
        if (isFullAccess) {
            AOService.getManagedUsers(mContext,
                    PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
            AOService.getManagedRelations(mContext,
                    PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
            // Without full rights no service load starts, so the counter stays 0 and the first
            // list result ends first-load mode at once.
            mLoadOperationCounter = 2;
        }

        // The relation types load first; the relations-list loader is started from onLoadFinished
        // once the filters exist.
        getLoaderManager().initLoader(RELATION_TYPES_LOADER, null, this);
        // Dismissed in onLoadFinished for either loader.
        ProgressManager.show(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add button appears only with create rights and a create scope other than "N";
        // otherwise only the search menu is inflated. Both menus must contain action_search,
        // because initSearchView looks it up without a null check.
        if (mUserController.canCreateRelation() &&
                !mUserController.getCreateRelUserScope().equals("N")) {
            inflater.inflate(R.menu.menu_managed_list, menu);
            MenuItem actionAdd = menu.findItem(R.id.action_add);
            mTvActionAdd = (TextView) actionAdd.getActionView().findViewById(R.id.btn_add);
            mTvActionAdd.setOnClickListener(this);
            mThemeManager.applyThemeTextColor(mTvActionAdd);

        } else {
            inflater.inflate(R.menu.menu_search, menu);
        }
        initSearchView(menu);
    }

    private void initSearchView(Menu menu) {
        final SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo((getActivity()
                .getComponentName())));
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        // Hides the add button while the search box is open; mTvActionAdd stays null when only the
        // search menu was inflated.
        mSearchView.setOnSearchClickListener(v1 -> {
            if (mTvActionAdd != null) {
                mTvActionAdd.setVisibility(View.GONE);
            }
        });

        mSearchView.setOnCloseListener(() -> {
            if (mTvActionAdd != null) {
                mTvActionAdd.setVisibility(View.VISIBLE);
            }
            // Returning false keeps SearchView's default close behaviour, which collapses the box.
            return false;
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                processSearch(s);
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the text drops the search results and reloads the list for the current
                // filter.
                if (s.isEmpty()) {
                    restartLoader();
                }
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.action_search:
                break;

            case R.id.btn_add:

                Intent detailActivity = new Intent(getActivity(), RelationshipDetailsActivity.class);
                startActivity(detailActivity);

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId of -1, meaning the group was cleared, finds no view, so nothing happens.
        View view = group.findViewById(checkedId);
        if (view instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) view;
            if (radioButton.isChecked()) {
                // The search is closed first so the filtered loader results are not mixed with an
                // old search query.
                closeSearchView();
                mIdentType = (String) view.getTag();
                restartLoader();
            }
        }
    }

    private void closeSearchView() {
        if (mSearchView != null) {
            if (!mSearchView.isIconified()) {
                mSearchView.setQuery("", false);
                mSearchView.setIconified(true);
            }
        }
    }

    private void restartLoader() {
        Bundle args = new Bundle();
        args.putString(ARG_RELATION_TYPE, mIdentType);
        // An empty or null type passes null args, which onCreateLoader maps to the unfiltered
        // managed URI; any other type is passed on as the filter argument.
        if (TextUtils.isEmpty(mIdentType)) {
            getLoaderManager().restartLoader(RELATIONS_LIST_LOADER, null,
                    this);
        } else {
            getLoaderManager().restartLoader(RELATIONS_LIST_LOADER, args,
                    this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        String relId = cursor.getString(cursor.getColumnIndex("rel_id"));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String typeId = cursor.getString(cursor.getColumnIndex("type_ident"));
        // getString returns null for an SQL NULL, so is_client_default and name_entered must hold
        // a value here; only "Y" counts as true.
        boolean isTypeDefault = cursor.getString(cursor
                .getColumnIndex("is_client_default")).equals("Y");
        boolean nameIsEntered = cursor.getString(cursor
                .getColumnIndex("name_entered")).equals("Y");
        Intent relationDetailIntent = new Intent(getActivity(), RelationshipDetailsActivity.class);
        relationDetailIntent.putExtra("rel_id", relId);
        relationDetailIntent.putExtra("rel_dn", displayName);
        relationDetailIntent.putExtra("relation_type", typeId);
        relationDetailIntent.putExtra("ARG_DEFAULT_RELATIONSHIP_TYPE", isTypeDefault);
        relationDetailIntent.putExtra("ARG_RELATIONSHIP_NAME_ENTERED", nameIsEntered);
        startActivity(relationDetailIntent);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        String relationName = cursor.getString(cursor.getColumnIndex("display_name"));
        String relationId = cursor.getString(cursor.getColumnIndex("rel_id"));

        // The relation name fills the placeholder in the localised message.
        String message = String.format(getLocalisedString(R.string
                .n_dialog_delete_managed_relationship_message), relationName);

        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setTitle(R.string.n_dialog_delete_managed_relationship_title)
                .setMessage(message)
                .setPositiveButtonMessage(R.string.misc_delete)
                .setNegativeButtonMessage(R.string.misc_cancel)
                .setString("ARG_MANAGED_ELEMENT_ID", relationId);

        DeleteManagedElementDialog dialog = new DeleteManagedElementDialog();
        dialog.setArguments(builder.getArguments());
        // The target fragment and request code route the dialog result back through
        // onActivityResult below.
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_DELETE_MANAGED_ELEMENT);
        dialog.show(getFragmentManager(), DeleteManagedElementDialog.TAG);
        mDeleteRelId = relationId;
        return true;

    }

    @Override
    public void applyUserRights() {
        super.applyUserRights();

        if (mUserController.canEditRelation()) {
            mRelationsList.setOnItemClickListener(this);

        }

        if (mUserController.canDeleteRelation()) {
            mRelationsList.setOnItemLongClickListener(this);
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult themeResult) {
        mThemeManager.applyThemeBtnsSequence(mFiltersGroup);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // delete confirmation dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_DELETE_MANAGED_ELEMENT:
                switch (resultCode) {
                    // positive button
                    case AlertDialogFragment.RESULT_OK:
                        // The id comes back in the result intent under the key the dialog's
                        // arguments used. Results other than RESULT_OK do nothing.
                        String relationId = data.getStringExtra("ARG_MANAGED_ELEMENT_ID");
                        mDeleteRelId = relationId;
                        removeRelationship(relationId);
                        break;
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps the query in % wildcards for a substring match, so "ann" becomes "%ann%". With a type
     * filter, the type argument has no wildcards and must match the whole type ident. The access
     * clause is placed in parentheses so its own AND and OR stay grouped. Results are sorted by
     * display name, ignoring case.
     */
    private void processSearch(final String query) {
        Uri uri = AoContract.RelationshipsContract.CONTENT_MANAGED_URI;
        AoAsyncQueryHandler handler = new AoAsyncQueryHandler(getActivity().getContentResolver(), new BaseAsyncQueryListener() {
            @Override
            public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // Puts the new cursor in the adapter; the old one is closed only if it was the
                // previous search cursor, and the new cursor then becomes the tracked one.
                releaseSearchCursor(mAdapter.swapCursor(cursor));
                mSearchCursor = cursor;
                mAdapter.notifyDataSetChanged();
                handleEmptyListState(cursor);
            }
        });

        String selection;
        String[] selectionArgs;
        String accessSelection = accessSelection();
        if (mIdentType != null) {
            selectionArgs =
                    new String[]{"%" + query + "%", mIdentType};
            selection = "display_name LIKE ? and type_ident LIKE ? AND (" + accessSelection + ") ";
        } else {
            selectionArgs =
                    new String[]{"%" + query + "%"};
            selection = "display_name LIKE ? AND (" + accessSelection + ") ";
        }
        handler.startQuery(uri, null, selection, selectionArgs,
                "display_name COLLATE NOCASE ASC");
    }

    /**
     * Both branches exclude type 'SOLO'. With full rights, the filter keeps rows with is_managed =
     * 1 and managed = 1 or NULL; otherwise it keeps rows where both columns are 0. The same clause
     * is used by the loader and by search, so both show the same rows.
     */
    private String accessSelection() {
        if (mUserController.canEditRelation() && mUserController.canDeleteRelation()) {
            return "type_ident != 'SOLO'" +
                    " AND (is_managed = 1 AND (managed = 1 OR managed IS NULL))";
        } else {
            return "type_ident != 'SOLO'" +
                    " AND (is_managed = 0 AND managed = 0)";
        }
    }

    /**
     * Closes only the cursor this fragment opened for search; cursors delivered by a loader are
     * left to the LoaderManager.
     */
    private void releaseSearchCursor(Cursor old) {
        if (old != null && old == mSearchCursor) {
            old.close();
            mSearchCursor = null;
        }
    }

    private void handleEmptyListState(Cursor cursor) {
        if (cursor.getCount() > 0) {
            mEmptyMessage.setVisibility(View.GONE);
        } else {
            mEmptyMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each type's stored name is passed through getLocalisedString. An empty cursor gives an empty
     * list.
     */
    private ArrayList<RelationType> prepareRelationTypesList(Cursor cursor) {
        ArrayList<RelationType> relationTypes = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RelationType type = new RelationType();
                type.ident = cursor.getString(cursor.getColumnIndex("rel_type_ident"));
                type.displayName = getLocalisedString(cursor.getString
                        (cursor.getColumnIndex("rel_type_name")));
                relationTypes.add(type);
                cursor.moveToNext();
            }
        }

        return relationTypes;
    }

    /**
     * A filter button must be checked: with none checked, the id is -1, findViewById returns null
     * and the cast view would throw on getTag.
     */
    private void reloadRelationsList() {
        int checkedRbtnId = mFiltersGroup.getCheckedRadioButtonId();

        RadioButton radioButton = (RadioButton) mFiltersGroup.findViewById(checkedRbtnId);
        mIdentType = (String) radioButton.getTag();
        restartLoader();
    }

    @Subscribe
    public void onManagedRelationsLoaded(ManagedRelationsLoadedEvent event) {
        mLoadOperationCounter -= 1;
        checkIfAllDataLoaded();
    }

    @Subscribe
    public void onManagedUsersLoaded(ManagedUsersLoadedEvent event) {
        mLoadOperationCounter -= 1;
        checkIfAllDataLoaded();
    }

    @Subscribe
    public void onUserRelationsLoaded(RelationshipsLoadedEvent event) {
        mLoadOperationCounter -= 1;
        checkIfAllDataLoaded();
    }

    @Subscribe
    public void onRelatedUsersLoaded(RelatedUsersLoadedEvent event) {
        mLoadOperationCounter -= 1;
        checkIfAllDataLoaded();
    }

    /**
     * Example with full rights: the counter starts at 2; the first event brings it to 1 and
     * nothing happens; the second brings it to 0, which ends first-load mode and reloads. After
     * that, every event reloads. Events that arrive during the first load with the count not yet 0
     * are ignored.
     */
    private void checkIfAllDataLoaded() {
        if (isFirstLoad && mLoadOperationCounter == 0) {
            isFirstLoad = false;
            reloadRelationsList();
        } else if (!isFirstLoad) {
            reloadRelationsList();
        }

    }

    @Subscribe
    public void onRelationshipDeleted(RelationshipRemovedEvent event) {
        //Refresh the user's own relations
        AOService.getUserRelations(mContext,
                PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
        //Deleting it from managed relationships list
        AoAsyncQueryHandler handler =
                new AoAsyncQueryHandler(getActivity().getContentResolver());
        // Uses mDeleteRelId, so the row removed is the one last chosen for deletion.
        handler.startDelete(AoContract.RelationshipsContract.buildUri(mDeleteRelId));
        // Closes the progress shown by removeRelationship.
        ProgressManager.dismiss();
        reloadRelationsList();

    }

    @Subscribe
    public void onRelationshipCreated(RelationshipCreated event) {
        AOService.getUserRelations(mContext,
                PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
    }

    private void removeRelationship(String relationId) {
        // The progress stays up until onRelationshipDeleted dismisses it.
        ProgressManager.show(getActivity());
        AOService.deleteRelationship(mContext,
                PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), relationId);
    }

    /**
     * Does nothing if the group view is missing. Each button has width 0 and weight 1, and the
     * weight sum is types + 1, so the buttons share the row evenly. With 3 types, the sum is 4:
     * "All", two center buttons and one right-edge button.
     */
    private void buildFiltersGroup(ArrayList<RelationType> relationTypes) {

        if (mFiltersGroup != null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                    RadioGroup.LayoutParams.MATCH_PARENT, 1);

            mFiltersGroup.setWeightSum(relationTypes.size() + 1);
            RadioButton rbtnLeft =
                    (RadioButton) inflater.inflate(R.layout.view_filter_btn_left, null);
            rbtnLeft.setText(getLocalisedString(R.string.n_manage_rel_all));
            // "All" gets a fixed id so it can be checked below; the type buttons get generated
            // ids.
            rbtnLeft.setId(R.id.rbtn_all);
            mFiltersGroup.addView(rbtnLeft, params);

            // Stops one short, because the last type gets the right-edge layout below. An empty
            // list adds only the "All" button.
            for (int i = 0; i < relationTypes.size() - 1; i++) {
                RadioButton mRbtnCenter =
                        (RadioButton) inflater.inflate(R.layout.view_filter_btn_center, null);
                mRbtnCenter.setText(getLocalisedString(relationTypes.get(i).displayName));
                mRbtnCenter.setTag(relationTypes.get(i).ident);
                mRbtnCenter.setId(View.generateViewId());
                mFiltersGroup.addView(mRbtnCenter, params);

            }


            if (!relationTypes.isEmpty()) {
                RadioButton mRbtnRight =
                        (RadioButton) inflater.inflate(R.layout.view_filter_btn_right, null);
                mRbtnRight.setText(relationTypes.get(relationTypes.size() - 1).displayName);
                mRbtnRight.setTag(relationTypes.get(relationTypes.size() - 1).ident);
                mRbtnRight.setId(View.generateViewId());
                mFiltersGroup.addView(mRbtnRight, params);
            }


            // Only the first load selects "All".
            if (isFirstLoad) {
                // Checking fires onCheckedChanged, which sets mIdentType to null and restarts the
                // list loader without a type filter.
                mFiltersGroup.check(R.id.rbtn_all);
            }

        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case RELATION_TYPES_LOADER:
                // Reads every relation type with no selection.
                return new CursorLoader(mContext, AoContract.RelationshipTypesContract.CONTENT_URI,
                        null, null, null, null);
            case RELATIONS_LIST_LOADER:
                Uri uri;
                if (args != null) {
                    uri = AoContract.RelationshipsContract
                            .buildManagedByTypeUri(args.getString(ARG_RELATION_TYPE));

                } else {
                    uri = AoContract.RelationshipsContract.CONTENT_MANAGED_URI;
                }

                // Applies accessSelection with no selection args and sorts by display name,
                // ignoring case.
                return new CursorLoader(mContext, uri, null, accessSelection(), null,
                        "display_name COLLATE NOCASE ASC");
        }
        // An unknown id gets a CursorLoader with no URI.
        return new CursorLoader(mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Dismissed for either loader, including the first types load.
        ProgressManager.dismiss();
        switch (loader.getId()) {
            case RELATION_TYPES_LOADER:
                ArrayList<RelationType> relationTypes =
                        prepareRelationTypesList(data);
                buildFiltersGroup(relationTypes);
                applyTheme(null);
                // The row is built once: the types getUserRelations stores again (after a create,
                // say) must not add a second row.
                getLoaderManager().destroyLoader(RELATION_TYPES_LOADER);
                // initLoader reuses a loader that already exists for this id, so if checking "All"
                // has already started it, no second load begins.
                getLoaderManager().initLoader(RELATIONS_LIST_LOADER, null,
                        this);
                break;
            case RELATIONS_LIST_LOADER:
                // The loader's cursor is never stored in mSearchCursor, so a later swap leaves
                // closing it to the loader.
                releaseSearchCursor(mAdapter.swapCursor(data));
                handleEmptyListState(data);
                // With full rights the count is still positive until both service loads report, so
                // first-load mode continues.
                if (mLoadOperationCounter == 0) {
                    isFirstLoad = false;
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // When the loader resets, the adapter drops its cursor; if that cursor came from a search,
        // it is closed here.
        releaseSearchCursor(mAdapter.swapCursor(null));
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

}
