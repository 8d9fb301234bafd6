/*
 * Lets the user pick who receives shared content (a team member, a colleague, a client or their
 * own area) and then hands the share off to ShareActivity. Each relationship radio button restarts
 * one loader with a different content URI. A second loader counts clients and removes the clients
 * tab when there are none. Team expansion events start member loaders whose ids are the team
 * relationship ids. Picking a person, or the my-area tab while online, checks storage permission,
 * shows a how-to-share dialog, stores the picked relation in prefs and starts ShareActivity.
 * mState, kept current by the base fragment's network callbacks, gates both picks.
 */
package com.fenvonia.ao.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.SelectHowToShareDialog;
import com.fenvonia.ao.clean_architecture.presentation.share.ShareActivity;
import com.fenvonia.ao.clean_architecture.presentation.share.ShareContentBy;
import com.fenvonia.ao.eventbus.StartLoadingTeamUsersEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.ShareContent;
import com.fenvonia.ao.io.models.ShareInfo;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.team.Team;
import com.fenvonia.ao.io.models.relations.team.TeamContentItem;
import com.fenvonia.ao.io.models.relations.team.TeamViewItem;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.adapters.relationships.team.TeamsAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.mappers.TeamMapper;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.ui.views.recyclerview.RecyclerViewFastScroller;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.item_decorations.DividerItemDecoration;
import com.fenvonia.ao.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as loader callback for all three loader kinds, as the listener for the four filter radio
 * buttons and as the adapter's item click listener.
 */
public class ShareWithRelationshipFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        CompoundButton.OnCheckedChangeListener, TeamsAdapter.OnItemClickListener {
    private static final String LOG_TAG = ShareWithRelationshipFragment.class.getSimpleName();
    /**
     * The two fixed loader ids are negative. Member loaders take their ids from team relationship
     * ids, and onCreateLoader and onLoadFinished send every id other than these two down the
     * member branch.
     */
    private static final int LOADER_CLIENTS_COUNTS = -1000;
    private static final int LOADER_RELATIONSHIPS = -1001;
    private static final String ARG_RELATION_URI = "rel_uri";
    /**
     * Id of the last checked relationship tab other than my area. The my-area tab is reverted to
     * it, since my area acts as a one-shot action rather than a filter. It stays 0 until a
     * relationship tab is checked.
     */
    private int mCheckedRelationshipId;
    /**
     * Set with mPermissionAction when the storage permission is granted; onResume acts on them and
     * clears them.
     */
    protected boolean mProceedPermissionAction;
    private RecyclerView mRvContactList;
    private RadioButton mRbTeams;
    private RadioButton mRbColleagues;
    private RadioButton mRbClients;
    private RecyclerViewFastScroller mContactFastScroller;
    private RadioButton mRbMyArea;
    private TeamsAdapter mContactAdapter;
    private List<TeamViewItem> mContactViewItems;
    private ShareContentBy mShareType;
    /**
     * CONNECTED or DISCONNECTED only. Taps on team members and the my-area tab are ignored or
     * reverted unless it is CONNECTED.
     */
    private NetworkInfo.State mState;
    /**
     * Relation chosen by the last tap; it is written to prefs only once a share action is picked
     * in the dialog.
     */
    private String mRelationId;
    private String mRelationName;
    private TextView mEmptyListMessage;
    private ProgressBar mProgress;
    private int mPermissionAction;
    private ShareInfo mShareInfo;
    private RadioGroup mFiltersGroup;
    /**
     * Milliseconds to wait after a share action before moving off the my-area tab.
     */
    private static final int CHANGE_TAB_DELAY = 1500;

    public ShareWithRelationshipFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_share_with_relationship , container, false);
    }

    /**
     * Order matters: views must exist before listeners and rights are applied, applyUserRights may
     * remove the my-area button before the theme is applied, and handleRadioGroup runs last
     * because checking a button fires onCheckedChanged, which needs the adapter and list from
     * init.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListeners();
        applyUserRights();
        applyTheme(null);
        getData();
        init();
        handleRadioGroup();
    }

    private void findViews(final View view) {
        mRvContactList = view.findViewById(R.id.elv_share_contacts);
        mEmptyListMessage = view.findViewById(R.id.tv_result_empty_message);
        mProgress = view.findViewById(R.id.progress);
        mFiltersGroup = view.findViewById(R.id.relationships_filters);
        mRbTeams = view.findViewById(R.id.rbtn_teams);
        mRbColleagues = view.findViewById(R.id.rbtn_colleagues);
        mRbClients = view.findViewById(R.id.rbtn_clients);
        mRbMyArea = view.findViewById(R.id.rbtn_my_area);
        mContactFastScroller = view.findViewById(R.id.share_fastscroller);
    }

    private void setListeners() {
        mRbTeams.setOnCheckedChangeListener(this);
        mRbColleagues.setOnCheckedChangeListener(this);
        mRbClients.setOnCheckedChangeListener(this);
        mRbMyArea.setOnCheckedChangeListener(this);
    }

    private void getData() {
        // Precondition: the fragment arguments must hold a ShareInfo under this key; later share
        // steps read it without a null check.
        mShareInfo = (ShareInfo) getArguments().getSerializable("ARG_SHARE_INFO");
    }

    private void init() {
        mContactViewItems = new ArrayList<>();
        mContactAdapter = new TeamsAdapter(mContactViewItems, new ArrayList<>(),
                this, mUserController, mThemeManager);
        mRvContactList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        initRecyclerView(mContactFastScroller, mRvContactList, mContactAdapter);
        mRvContactList.setAdapter(mContactAdapter);

        // The progress bar stays visible until the relationship loader delivers a result that is
        // shown.
        mProgress.setVisibility(View.VISIBLE);
        // Starts the client-count loader, whose only job is to decide whether the clients tab
        // stays.
        getLoaderManager().restartLoader(LOADER_CLIENTS_COUNTS, null, this);
        // Seeds mState from the current network; onConnectedState and onDisconnectedState keep it
        // updated afterwards.
        if (!NetworkUtils.isNetworkAvailable(getContext())) mState = NetworkInfo.State.DISCONNECTED;
        else mState = NetworkInfo.State.CONNECTED;
    }

    private void initRecyclerView(@NonNull final RecyclerViewFastScroller fastScroller,
                                  @NonNull final RecyclerView recyclerView,
                                  @NonNull final RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                // Show the fast scroller only when the list does not fit on screen
                int firstItemPosition = findFirstVisibleItemPosition();
                // For example, first visible 0 and last visible 7 means 8 rows are shown: with 20
                // items the scroller is shown, with 5 it is hidden. -1 means no rows are laid out.
                // A first position above 0 leaves the visibility unchanged.
                switch (firstItemPosition) {
                    case -1:
                        fastScroller.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        int itemsShown = findLastVisibleItemPosition() - firstItemPosition + 1;
                        if (adapter.getItemCount() > itemsShown) {
                            fastScroller.setVisibility(View.VISIBLE);
                        } else {
                            fastScroller.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        });
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller,
                R.id.tv_fast_scroller_bubble,
                R.id.iv_fast_scroller_handle);
    }

    /**
     * Client users see only the clients tab, relabelled as relationships. Other users start on
     * teams when they can't share to my area (that tab is hidden), or on colleagues otherwise.
     * Checking the button fires onCheckedChanged, which starts the first list load.
     */
    private void handleRadioGroup() {
        if (UserController.isUserLoggedIn() && mUserController.isClient()) {
            mRbColleagues.setVisibility(View.GONE);
            mRbTeams.setVisibility(View.GONE);
            mRbMyArea.setVisibility(View.GONE);
            mRbClients.setText(getLocalisedString(R.string.nav_relationships));
            mRbClients.setChecked(true);
        } else {
            if (!mUserController.canShareContentToMyArea()) {
                mRbMyArea.setVisibility(View.GONE);
                mRbTeams.setChecked(true);
            } else {
                mRbColleagues.setChecked(true);
            }
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult theme) {
        // The theme argument is ignored and the filter buttons are restyled. onLoadFinished calls
        // this again after removing the clients button.
        mThemeManager.applyThemeBtnsSequence(mFiltersGroup);
    }

    @Override
    public void applyUserRights() {
        super.applyUserRights();
        if (UserController.hasNoPrivateArea()) {
            // The button is removed from the group, not just hidden, so it no longer takes part in
            // theming.
            mFiltersGroup.removeView(mRbMyArea);
        }
    }

    private void setActionBarTitleAndIcon() {
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(mLocalisationManager.getValueIfExists(getString(R.string.n_title_select_relation_to_share)));
            ab.setHomeAsUpIndicator(R.drawable.ic_action_cancel);
        }
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission result arrives before the fragment resumes, so the dialog is shown here.
        // The flags are cleared so the dialog shows only once per grant.
        if (mProceedPermissionAction) {
            switch (mPermissionAction) {
                case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE:
                    showChooseActionDialog(mFiltersGroup.getCheckedRadioButtonId());
                    break;
            }
            mPermissionAction = 0;
            mProceedPermissionAction = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful share ends the whole task, not just this screen.
            case ActivityUtils.REQUEST_CODE_SHARE:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finishAndRemoveTask();
                }
                break;
            case ActivityUtils.REQUEST_CODE_DIALOG_SHARE:
                // After a chosen share action the my-area tab is reverted after CHANGE_TAB_DELAY;
                // on cancel it is reverted at once.
                if (resultCode == Activity.RESULT_OK) {
                    // An action id matching none of the dialog constants only stores the picked
                    // relation.
                    shareActionSelected(data.getIntExtra("ARG_SELECTED_SHARE_TYPE", 0));
                    mFiltersGroup.postDelayed(this::changeSelectedTab, CHANGE_TAB_DELAY);
                } else {
                    changeSelectedTab();
                }
                break;
        }
    }

    private void shareActionSelected(int actionId) {
        // The picked relation is stored first, even when the vault branch below ends in a toast.
        setupPickedRelation();
        switch (actionId) {
            case SelectHowToShareDialog.SHARE_TO_VAULT:
                mShareType = ShareContentBy.VAULT;
                // Vault sharing needs file paths; a text-only share shows the not-available toast
                // instead.
                if (mShareInfo.getFilePaths() != null)
                    startNextActivity();
                else
                    AoToast.makeText(getContext(), getLocalisedString(R.string.n_text_sharing_is_not_available),
                            Toast.LENGTH_LONG).show();
                break;
            case SelectHowToShareDialog.SHARE_BY_EMAIL:
                mShareType = ShareContentBy.EMAIL;
                startNextActivity();
                break;
            case SelectHowToShareDialog.SHARE_BY_CHAT:
                mShareType = ShareContentBy.CHAT;
                startNextActivity();
                break;
        }

    }

    public void changeSelectedTab() {
        // Does nothing unless my area is checked, so relationship tabs are never changed by this
        // call.
        if (mFiltersGroup.getCheckedRadioButtonId() == R.id.rbtn_my_area) {
            mFiltersGroup.check(mCheckedRelationshipId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allPermissionsGranted = RequestPermissionHelper.isPermissionsAfterRequestGranted(grantResults);
        switch (requestCode) {
            case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE:
                // On grant the dialog waits for onResume. On denial the tab is reverted and a
                // snackbar explains why.
                if (allPermissionsGranted) {
                    mProceedPermissionAction = true;
                    mPermissionAction = RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE;
                } else {
                    changeSelectedTab();
                    showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_storage));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching tabs also fires an unchecked event for the old button; those events are
        // ignored.
        if (isChecked) {
            if (buttonView.getId() == R.id.rbtn_my_area) {
                // Posted to run after this callback returns. When offline it snaps back to the
                // last relationship tab; otherwise it targets the user's own area by the id from
                // PrefsUtils.
                mFiltersGroup.post(() -> {
                    if (mState != NetworkInfo.State.CONNECTED) {
                        mFiltersGroup.check(mCheckedRelationshipId);
                    } else {
                        mRelationId = PrefsUtils.getSoloRelId();
                        mRelationName = getLocalisedString(R.string.nav_my_office);
                        checkStoragePermission();
                    }
                });
            } else {
                Bundle args = new Bundle();

                switch (buttonView.getId()) {
                    case R.id.rbtn_teams:
                        // Records the tab so that my area can revert to it, and chooses the URI
                        // that onCreateLoader reads from args.
                        mCheckedRelationshipId = R.id.rbtn_teams;
                        args.putParcelable(ARG_RELATION_URI, AoContract.RelationshipsContract.CONTENT_TEAMS_URI);
                        break;

                    case R.id.rbtn_colleagues:
                        mCheckedRelationshipId = R.id.rbtn_colleagues;
                        args.putParcelable(ARG_RELATION_URI, AoContract.RelationshipsContract.CONTENT_COLLEAGUES_URI);
                        break;

                    case R.id.rbtn_clients:
                        mCheckedRelationshipId = R.id.rbtn_clients;
                        args.putParcelable(ARG_RELATION_URI, AoContract.RelationshipsContract.CONTENT_CLIENTS_URI);
                        break;
                }

                // Restarting rather than initialising makes the loader re-query with the new URI
                // each time a tab is checked.
                getLoaderManager().restartLoader(LOADER_RELATIONSHIPS, args, this);
            }
        }
    }

    @Override
    protected void onConnectedState() {
        mState = NetworkInfo.State.CONNECTED;
    }

    @Override
    protected void onDisconnectedState() {
        mState = NetworkInfo.State.DISCONNECTED;
    }

    @Subscribe
    public void onLoadGroupMembers(@NonNull StartLoadingTeamUsersEvent event) {
        // The team relationship id doubles as the loader id for its members
        int loaderId = Integer.valueOf(event.getTeamRelationshipId());
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    @Override
    public void onTeamContentClicked(int groupPosition, @NonNull Team team, @NonNull ApiRelationship contactPerson) {
        // While offline the tap is silently ignored.
        if (mState == NetworkInfo.State.CONNECTED) {
            AOApplication application = ((AOApplication) getActivity().getApplication());
            // Here the sharing right comes from the application's user controller, not from
            // mUserController.
            if (application.getUserController().canShareContent()) {
                mRelationId = contactPerson.id;
                mRelationName = contactPerson.displayName;
                checkStoragePermission();
            } else {
                showError(getLocalisedString(R.string.n_sharing_is_not_available));
            }
        }
    }

    private void setupPickedRelation() {
        PrefsUtils.setPickedRelationshipId(mRelationId);
        PrefsUtils.setPickedRelationshipName(mRelationName);
    }

    private void startNextActivity() {
        final Intent intent = new Intent(getContext(), ShareActivity.class);
        intent.putExtra("ARG_OPEN_FROM_SHARE", true);
        intent.setAction(mShareInfo.getAction());
        intent.putExtra("ARG_SHARE_BY", mShareType);

        ShareContent sharedObject = createShareObject(mShareInfo.getMessage(), mShareInfo.getFilePaths());
        intent.putExtra("ARG_SHARED_OBJECT", sharedObject);

        // The result returns with REQUEST_CODE_SHARE, and a success closes the task in
        // onActivityResult.
        startActivityForResult(intent, ActivityUtils.REQUEST_CODE_SHARE);
    }

    @NonNull
    private ShareContent createShareObject(@Nullable String text, @Nullable ArrayList<String> uris) {
        // Null paths give a null file list, not an empty one, so text-only shares carry no files.
        // Each path is parsed as a Uri.
        List<FileInfo> filesUris = null;
        if (uris != null) {
            filesUris = new ArrayList<>();
            for (String filePath : uris) {
                filesUris.add(FileInfo.from(Uri.parse(filePath)));
            }
        }
        return new ShareContent(text, filesUris);
    }

    private void checkStoragePermission() {
        // With the permission granted the dialog shows at once. Otherwise the request result goes
        // to onRequestPermissionsResult and the dialog may follow in onResume.
        if (RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showChooseActionDialog(mFiltersGroup.getCheckedRadioButtonId());
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    private void showChooseActionDialog(int checkedRelationType) {
        DialogFragment dialog = SelectHowToShareDialog.newInstance(mShareInfo.getContentType(), checkedRelationType);
        // This fragment becomes the dialog's target with REQUEST_CODE_DIALOG_SHARE, the code that
        // onActivityResult handles.
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_SHARE);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onTeamExitRelation(@NonNull ApiRelationship team) {
    }

    @Override
    public void onTeamSubheaderClicked(int groupPosition) {

    }


    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, @Nullable Bundle args) {
        CursorLoader cursorLoader;
        // The count loader queries every client row with no projection, filter or sort; only the
        // row count is used.
        if (loaderId == LOADER_CLIENTS_COUNTS) {
            cursorLoader = new CursorLoader(
                    getContext(),
                    AoContract.RelationshipsContract.CONTENT_CLIENTS_URI,
                    null, null, null, null);
        } else {
            // With no args this falls back to teams, as when a relationship loader is rebuilt
            // without a bundle.
            Uri uri = (args == null)?
                    AoContract.RelationshipsContract.CONTENT_TEAMS_URI :
                    (Uri)args.getParcelable(ARG_RELATION_URI);
            if (loaderId == LOADER_RELATIONSHIPS) {
                // Relationships are sorted by display name, ignoring case.
                cursorLoader = new CursorLoader(getContext(), uri, null, null, null, "display_name COLLATE NOCASE ASC");
            } else {
                // Any other id is a team relationship id, and this loads that team's members.
                Uri contactsUri = AoContract.RelationshipMembersContract.
                        buildRelationMembersUri(String.valueOf(loaderId), false);
                cursorLoader = new CursorLoader(getContext(), contactsUri,
                        new String[]{"relationship_id as _id", "*"}, "managed = 0", null, "display_name COLLATE NOCASE ASC");
            }
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @NonNull Cursor data) {
        if (loader.getId() == LOADER_CLIENTS_COUNTS) {
            // An empty client count removes the clients tab, and the buttons are themed again
            // without it.
            if (data.getCount() == 0) {
                mFiltersGroup.removeView(mRbClients);
                applyTheme(null);
            }
        } else {
            // An empty clients result while the clients tab is checked does not show an empty
            // list: the else branch switches to teams, which starts a teams load.
            if (mFiltersGroup.getCheckedRadioButtonId() != R.id.rbtn_clients || data.getCount() != 0) {
                TeamMapper mapper = new TeamMapper();
                mProgress.setVisibility(View.GONE);
                if (data.getCount() > 0) {
                    mEmptyListMessage.setVisibility(View.GONE);
                } else {
                    mEmptyListMessage.setVisibility(View.VISIBLE);
                }

                // Stays -1 for relationship lists, so only a member load expands a group.
                int expandPosition = -1;
                if (loader.getId() == LOADER_RELATIONSHIPS) {
                    mContactViewItems.clear();
                    mContactViewItems.addAll(mapper.toList(data));
                } else {
                    // Example: a team with relationship id 42 starts loader 42, the adapter map
                    // gives "42" → position 3, and the item at position 3 receives the members and
                    // is expanded. When the map is empty the members are dropped.
                    HashMap<String, Integer> groups = mContactAdapter.getGroupsMap();
                    if (groups.size() > 0) {
                        expandPosition = groups.get(String.valueOf(loader.getId()));
                        TeamContentItem item = (TeamContentItem) mContactViewItems.get(expandPosition);
                        item.setTeamUsers(mapper.toTeamUserList(data));
                    }
                }
                mContactAdapter.notifyParentDataSetChanged(true);
                if (expandPosition != -1) {
                    mContactAdapter.expandParent(expandPosition);
                }
            } else {
                mFiltersGroup.clearCheck();
                mRbTeams.setChecked(true);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The count loader never fills the list, so its reset leaves the list as it is.
        if (loader.getId() != LOADER_CLIENTS_COUNTS) {
            mContactViewItems.clear();
            mContactAdapter.notifyDataSetChanged();
        }
    }
}
