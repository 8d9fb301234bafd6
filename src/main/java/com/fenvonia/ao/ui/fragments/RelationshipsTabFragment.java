/*
 * Shows the user's relationships under three radio tabs (teams, colleagues, clients), loads each
 * list from the content provider with cursor loaders, and feeds the rows to a team adapter or a
 * colleague adapter. Tab changes, a debounced search box, event-bus events and a notification
 * subject all lead into reloadRelationsList or processSearch, which restart the loader for the
 * checked tab. The fields mSelectedRelType and mPickedTab carry the current tab between loader
 * creation, search and navigation. Expanding a team starts a per-team loader keyed by that team's
 * relationship id, and its result is merged into the team row already in the list. Tapping a row
 * stores the picked id and name in preferences and opens the actions screen; leaving a
 * relationship goes through two confirmation dialogs before the service call.
 */
package com.fenvonia.ao.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.NewRelationTypeDialog;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteActivity;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailActivity;
import com.fenvonia.ao.eventbus.AccountUpdatedEvent;
import com.fenvonia.ao.eventbus.CollapseTeamUsersEvent;
import com.fenvonia.ao.eventbus.MeetingsInfoEvent;
import com.fenvonia.ao.eventbus.StartLoadingTeamUsersEvent;
import com.fenvonia.ao.eventbus.relationshipevents.ExitFromRelationshipEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.io.models.relations.colleague.Colleague;
import com.fenvonia.ao.io.models.relations.team.Team;
import com.fenvonia.ao.io.models.relations.team.TeamContentItem;
import com.fenvonia.ao.io.models.relations.team.TeamViewItem;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.models.NotifyContactAndDashboardListsPubnubEvent;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.services.meeting.models.MeetingInfo;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.adapters.relationships.ColleaguesAdapter;
import com.fenvonia.ao.ui.adapters.relationships.team.TeamsAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.mappers.ColleagueMapper;
import com.fenvonia.ao.ui.mappers.TeamMapper;
import com.fenvonia.ao.ui.views.HelveticaNeueButton;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.ui.views.recyclerview.RecyclerViewFastScroller;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.Compatibility;
import com.fenvonia.ao.utils.MeetingsListHelper;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.item_decorations.DividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the listener for the tab radio buttons, the add button and the row callbacks
 * of both adapters, so all of those UI events arrive in the methods below.
 */
public class RelationshipsTabFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, ColleaguesAdapter.OnItemClickListener,
        TeamsAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Bundle keys read by both loader callbacks' onCreateLoader and written by onCheckedChanged,
     * reloadRelationsList and processSearch.
     */
    private static final String ARG_RELATIONSHIP_TYPE = "relationship_type";
    private static final String ARG_SEARCH_QUERY = "search_query";
    /**
     * Debounce delay in milliseconds. Each keystroke cancels the pending search and schedules a
     * new one, so typing "abc" quickly starts a single load 300 ms after the last letter.
     */
    private static final int SEARCH_PROCESS_DELAY = 300;
    /**
     * The list loaders use negative ids, while per-team member loaders use the team's relationship
     * id parsed as an int. The two kinds stay apart as long as no relationship id is -1 or -2.
     */
    private static final int LOADER_TEAMS_ID = -1;
    private static final int LOADER_COLLEAGUES_ID = -2;
    private static final String TAG = "RelationshipsTabFragment";
    /**
     * Request codes for dialogs that target this fragment. 15 and 17 lead to the same second
     * warning, and only 16 actually removes the user.
     */
    private static final int REQUEST_NEW_RELATION_TYPE = 5;
    private static final int REQUEST_REMOVE_FROM_RELATIONSHIP = 15;
    private static final int REQUEST_CONFIRM_REMOVE_FROM_RELATION = 16;
    private static final int REQUEST_CODE_REMOVE_CONTACT = 17;
    /**
     * Values for the ARG_INVITE_TYPE extra sent to InviteActivity from onClick.
     */
    private static final int INVITATION_TYPE_COLLEAGUE = 1000;
    private static final int INVITATION_TYPE_GROUP = 1001;
    private SearchView mSearchView;
    private Handler mSearchHandler;
    private ProgressBar mProgress;
    private RadioGroup mFiltersGroup;
    private ColleagueMapper mColleagueMapper;
    private ColleaguesAdapter mContactsAdapter;
    private TeamsAdapter mTeamAdapter;
    /**
     * Relationship ids of teams the user has expanded. An id is added when its members start
     * loading, removed on collapse, and the set is cleared on each tab switch. onLoadFinished
     * reads it to re-expand a group once its members arrive.
     */
    private HashSet<String> mExpandedTeamIds;
    private RecyclerViewFastScroller mTeamFastScroller;
    private RecyclerViewFastScroller mColleagueFastScroller;
    /**
     * Relationship type of the current load. Both onCreateLoader methods set it, and
     * processSearch, onTeamContentClicked and showGroupActions read it.
     */
    private String mSelectedRelType;
    private RelativeLayout mRlColleagues;
    private RelativeLayout mRlTeams;
    private LinearLayout mLlEmptyState;
    /**
     * Holds the relationship chosen for exit between the first dialog in exitFromRelation and the
     * final confirmation handled in onActivityResult.
     */
    private String mExitRelationId;
    private HelveticaNeueButton mBtnAddColleagueOrGroup;
    private RadioButton mRbColleagues;
    private RadioButton mRbTeams;
    private RadioButton mRbClients;
    private TextView mTvEmptyMessage;
    private LinearLayout mLlMyOfficeContent;
    private RecyclerView mRelationsContactsList;
    private RecyclerView mRelationsTeamList;
    private View mRoot;
    /**
     * Passed to mTeamAdapter at construction. After that it is only cleared and refilled in place,
     * never reassigned.
     */
    private List<TeamViewItem> mTeamViewItems;
    /**
     * Preference key of the tab currently shown. savePickedId uses it to decide which per-tab
     * preference gets the picked id.
     */
    private String mPickedTab;
    /**
     * Set to true when the actions screen is opened. While it is true, reloadRelationsList skips
     * the meeting-driven tab switch, and the next plain reload clears it again.
     */
    private boolean isNavigateFromDetailsScreen;
    private MeetingsListHelper mMeetingHelper;
    /**
     * Passed to mTeamAdapter at construction and refilled in place by onMeetingListReceived.
     */
    private ArrayList<MeetingInfo> mMeetingInfoList;
    /**
     * Holds the notification subscription made in init and is cleared in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this tab becomes visible, the tab it last showed is written back as the picked
        // relationship type.
        if (isVisibleToUser) {
            PrefsUtils.setPickedRelationshipType(mPickedTab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // init runs once per fragment instance, before any view exists, so the adapters, lists and
        // subscription outlive view recreation.
        init();
    }

    private void init() {
        mMeetingInfoList = new ArrayList<>();
        mColleagueMapper = new ColleagueMapper();
        mSearchHandler = new Handler();
        mTeamViewItems = new ArrayList<>();
        // The team adapter gets the same list objects that the loader and meeting callbacks later
        // refill.
        mTeamAdapter = new TeamsAdapter(mTeamViewItems, mMeetingInfoList, this, mUserController, mThemeManager);
        mContactsAdapter = new ColleaguesAdapter(false, this, mUserController);
        mExpandedTeamIds = new HashSet<>();
        mMeetingHelper = new MeetingsListHelper();
        mCompositeDisposable = new CompositeDisposable();
        // Every notification event triggers a silent reload. observeOn moves handling to the main
        // thread because the reload touches views and the loader manager.
        mCompositeDisposable.add(AOApplication.getApplication(getContext()).getCompatDIModule().getNotifyContactListPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateContactListPubnubSubject));
    }

    private void updateContactListPubnubSubject(NotifyContactAndDashboardListsPubnubEvent event) {
        // The event's content is not read. Any notification simply reloads the current tab.
        reloadRelationsList(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_relationships, container, false);
        // Order matters here: findViews fills the fields that initViews uses, and initViews
        // (through setupRelationGroups) is what assigns the radio button fields.
        findViews(mRoot);
        initViews();
        setListeners();
        return mRoot;
    }

    private void findViews(View root) {
        mRelationsTeamList = (RecyclerView) root.findViewById(R.id.elv_relationships);
        mRelationsContactsList = (RecyclerView) root.findViewById(R.id.rv_relationships);
        mLlMyOfficeContent = (LinearLayout) root.findViewById(R.id.ll_my_office_content);
        mTvEmptyMessage = (TextView) root.findViewById(R.id.tv_result_empty_message);
        mFiltersGroup = (RadioGroup) root.findViewById(R.id.relationships_filters);
        mProgress = (ProgressBar) root.findViewById(R.id.progress_bar);
        mRlColleagues = (RelativeLayout) root.findViewById(R.id.rl_colleagues);
        mRlTeams = (RelativeLayout) root.findViewById(R.id.rl_teams);
        mColleagueFastScroller = (RecyclerViewFastScroller) root.findViewById(R.id.colleg_fastscroller);
        mTeamFastScroller = (RecyclerViewFastScroller) root.findViewById(R.id.team_fastscroller);
        mBtnAddColleagueOrGroup = (HelveticaNeueButton) root.findViewById(R.id.btn_add_colleague_or_group);
        mLlEmptyState = (LinearLayout) root.findViewById(R.id.ll_empty_state);
    }

    private void initViews() {
        mRelationsContactsList
                .addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // initRecyclerView gives each list its layout manager and fast scroller before setAdapter
        // attaches the adapters just below.
        initRecyclerView(mTeamFastScroller, mRelationsTeamList, mTeamAdapter);
        initRecyclerView(mColleagueFastScroller, mRelationsContactsList, mContactsAdapter);
        mRelationsTeamList.setAdapter(mTeamAdapter);
        mRelationsContactsList.setAdapter(mContactsAdapter);
        // Teams is the default tab. For client users, setupRelationGroups checks the clients
        // button, which fires onCheckedChanged and overwrites this with the clients tab.
        mPickedTab = "RELATIONSHIP_TYPE_TEAMS";
        setupRelationGroups(mRoot);
        initBottomBar(mRoot);
        mFiltersGroup.setVisibility(View.VISIBLE);

        // This override never reads its theme argument, so null is enough to apply the theme to
        // the filter buttons and the add button.
        applyTheme(null);
        applyUserRights();
    }

    /**
     * Installs a layout manager that shows the fast scroller only when the list overflows the
     * screen. The check only runs while the first item is laid out at the top; once the list is
     * scrolled, the visibility is left as it was.
     */
    private void initRecyclerView(RecyclerViewFastScroller fastScroller, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        super.onLayoutChildren(recycler, state);

                        final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                        if (firstVisibleItemPosition != 0) {
                            // This is not the first item
                            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                                // The view is not visible yet. Hide everything.
                                fastScroller.setVisibility(View.INVISIBLE);
                            }
                            return;
                        }
                        final int lastVisibleItemPosition = findLastVisibleItemPosition();
                        // Example: if positions 0 to 9 are on screen, itemsShown is 10. With 25
                        // items the scroller is shown; with 8 items it is hidden.
                        final int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;

                        fastScroller.setVisibility(adapter.getItemCount() > itemsShown
                                ? View.VISIBLE : View.INVISIBLE);
                    }
                });
        // Binds the scroller to its list and sets the layout and view ids for its bubble and
        // handle.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller,
                R.id.tv_fast_scroller_bubble, R.id.iv_fast_scroller_handle);
    }

    private void setListeners() {
        mBtnAddColleagueOrGroup.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here instead of in onCreate because it needs the activity.
        UserController.updateConverseHistoryTotals(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded every time the fragment starts, so changes made on other screens
        // appear when returning.
        reloadRelationsList(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending debounced search, since processSearch reads the search view and filter
        // group of the view that is being destroyed.
        mSearchHandler.removeCallbacks(mSearchRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the notification subscription so no more reloads are triggered for a destroyed
        // fragment.
        mCompositeDisposable.clear();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener fires for the button being unchecked as well as the one being checked. Only
        // the newly checked tab does any work.
        if (!isChecked) return;
        ActivityUtils.hideKeyboard(getActivity());

        if (mSearchView != null) {
            // Clears and collapses the search so the new tab starts with its full list.
            mSearchView.setQuery("", false);
            mSearchView.setIconified(true);
        }

        // Teams passes null args, so onCreateLoader sets mSelectedRelType to TEAM. Colleagues and
        // clients pass their type explicitly.
        Bundle args = new Bundle();
        switch (buttonView.getId()) {
            case R.id.rbtn_teams:
                showTeamRelations();
                PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_TEAMS");
                // mPickedTab is read back from preferences right after being written, so the field
                // and the stored value match.
                mPickedTab = PrefsUtils.getPickedRelationshipType();
                getLoaderManager().restartLoader(LOADER_TEAMS_ID, null, mTeamLoaderCallback);
                break;
            case R.id.rbtn_colleagues:
                args.putString(ARG_RELATIONSHIP_TYPE, "COLLEAGUE");
                showContactRelations();
                PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_COLLEAGUES");
                mPickedTab = PrefsUtils.getPickedRelationshipType();
                getLoaderManager().restartLoader(LOADER_COLLEAGUES_ID, args, mSingleRelationLoaderCallback);
                break;
            case R.id.rbtn_clients:
                args.putString(ARG_RELATIONSHIP_TYPE, "SALESCLIENT");
                showTeamRelations();
                PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_CLIENTS");
                mPickedTab = PrefsUtils.getPickedRelationshipType();
                getLoaderManager().restartLoader(LOADER_TEAMS_ID, args, mTeamLoaderCallback);
                break;
        }
        // User rights are applied again after every tab switch.
        applyUserRights();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_colleague_or_group:
                int invitationType;
                // The teams tab invites a group. Colleagues, clients and any other checked id
                // invite a colleague.
                switch (mFiltersGroup.getCheckedRadioButtonId()) {
                    case R.id.rbtn_teams:
                        invitationType = INVITATION_TYPE_GROUP;
                        break;
                    case R.id.rbtn_colleagues:
                    default:
                        invitationType = INVITATION_TYPE_COLLEAGUE;
                        break;
                }

                Intent intent = new Intent(getActivity(), InviteActivity.class);
                intent.putExtra("ARG_INVITE_TYPE", invitationType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult companyTheme) {
        // relationships_filters is the RadioGroup, which is a LinearLayout, so the cast holds and
        // the themed button sequence is applied to its children.
        LinearLayout llMenuNavigationBtns = (LinearLayout) mRoot.findViewById(R.id.relationships_filters);
        mThemeManager.applyThemeBtnsSequence(llMenuNavigationBtns);
        mThemeManager.applyThemeRoundedBtns(mBtnAddColleagueOrGroup);
    }

    @Override
    public void applyUserRights() {
        super.applyUserRights();
        // This only hides the add icon. Nothing in this method makes it visible again.
        if (!mUserController.canSendInvitation()) {
            mRoot.findViewById(R.id.itv_contact_action_add_relation).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The new-relation dialog returns its choice as extras, which are passed on to
            // InviteActivity as they are.
            case REQUEST_NEW_RELATION_TYPE:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), InviteActivity.class);
                    intent.putExtras(data.getExtras());
                    startActivity(intent);
                }
                break;
            case REQUEST_CONFIRM_REMOVE_FROM_RELATION:
                // This is the second confirmation. A progress dialog is shown, and the signed-in
                // user is removed from mExitRelationId; the progress is dismissed in
                // onUserRemovedFromRelation.
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    ProgressManager.show(getActivity());
                    AOService.removeUserFromRelation(getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                            PrefsUtils.getSystemUserName(), mExitRelationId);
                }
                break;
            // Both first-step confirmations (leave group and delete contact) open the same
            // warning, which reports back with REQUEST_CONFIRM_REMOVE_FROM_RELATION.
            case REQUEST_REMOVE_FROM_RELATIONSHIP:
            case REQUEST_CODE_REMOVE_CONTACT:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
                    builder.setTitle(R.string.n_remove_relationship_warning_title)
                            .setMessage(R.string.n_remove_relationship_warning_message)
                            .setPositiveButtonMessage(R.string.misc_confirm)
                            .setNegativeButtonMessage(R.string.misc_cancel);
                    AlertDialogFragment warningFragment = new AlertDialogFragment();
                    warningFragment.setArguments(builder.getArguments());
                    warningFragment.setTargetFragment(this, REQUEST_CONFIRM_REMOVE_FROM_RELATION);
                    warningFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
                }
                break;
            default:
                // Request codes not handled here go to the base fragment.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Check the visible radio buttons and show hide them depending on actual relations
     *
     * @param root the layout to initially setup
     */
    public void setupRelationGroups(View root) {
        // Client users see only the clients button. It is renamed and checked, and checking it
        // loads the clients list through onCheckedChanged.
        if (mUserController.isClient()) { // special behavior for clients
            if (root.findViewById(R.id.rbtn_clients) != null) {
                mRbClients = (RadioButton) root.findViewById(R.id.rbtn_clients);
                mRbClients.setText(getLocalisedString(R.string.nav_relationships));
                mRbClients.setOnCheckedChangeListener(this);
                mRbClients.setChecked(true);
            }
            if (root.findViewById(R.id.rbtn_teams) != null) {
                root.findViewById(R.id.rbtn_teams).setVisibility(View.GONE);
            }
            if (root.findViewById(R.id.rbtn_colleagues) != null) {
                root.findViewById(R.id.rbtn_colleagues).setVisibility(View.GONE);
            }
        } else {
            // Each button is looked up before it is cast, so a layout without one of them skips
            // it.
            if (root.findViewById(R.id.rbtn_teams) != null) {
                mRbTeams = (RadioButton) root.findViewById(R.id.rbtn_teams);
                mRbTeams.setOnCheckedChangeListener(this);
            }
            if (root.findViewById(R.id.rbtn_colleagues) != null) {
                mRbColleagues = (RadioButton) root.findViewById(R.id.rbtn_colleagues);
                mRbColleagues.setOnCheckedChangeListener(this);
            }
            if (root.findViewById(R.id.rbtn_clients) != null) {
                mRbClients = (RadioButton) root.findViewById(R.id.rbtn_clients);
                mRbClients.setOnCheckedChangeListener(this);
            }
            // For other users, the clients tab is shown only when the provider holds at least one
            // client row.
            if (mRbClients != null) {
                boolean hasClients = hasClients();
                showHideClientRb(hasClients);
            }
        }
    }

    private void initBottomBar(View root) {
        final SearchView svSearchView = (SearchView) root.findViewById(R.id.sv_contact_action_search);
        final IconedTextView itvAddRelation = (IconedTextView) root.findViewById(R.id.itv_contact_action_add_relation);
        final ImageView ivLogo = (ImageView) root.findViewById(R.id.iv_contact_logo_in_menu);
        final TextView tvQuickEmail = (TextView) root.findViewById(R.id.tv_dashboard_action_quick_email);
        ((BaseActivity) getActivity()).loadLogo(ivLogo);
        // An unlimited max width lets the expanded search fill the whole bar.
        svSearchView.setMaxWidth(Integer.MAX_VALUE);
        initSearchView(svSearchView);
        final RelationshipsTabFragment targetFragment = this;
        // While the search is expanded, the logo, the add icon and the quick-email link are hidden
        // to make room.
        svSearchView.setOnSearchClickListener(v -> {
            ivLogo.setVisibility(View.GONE);
            itvAddRelation.setVisibility(View.GONE);
            if (mUserController.canSendQuickEmail()) {
                tvQuickEmail.setVisibility(View.GONE);
            }
        });
        // When the search closes, the hidden views come back according to the user's rights.
        // Returning false lets SearchView run its own close handling.
        svSearchView.setOnCloseListener(() -> {
            ivLogo.setVisibility(View.VISIBLE);
            if (mUserController.canSendInvitation()) {
                itvAddRelation.setVisibility(View.VISIBLE);
            }
            if (mUserController.canSendQuickEmail()) {
                tvQuickEmail.setVisibility(View.VISIBLE);
            } else {
                tvQuickEmail.setVisibility(View.GONE);
            }
            return false;
        });
        // The add icon is drawn from an icon typeface, so the typeface must be set for its glyph
        // to show.
        itvAddRelation.setTypeface(AOApplication.getIconedStayPrivateTypeface(getContext()));
        itvAddRelation.setOnClickListener(v -> {
            NewRelationTypeDialog dialog = NewRelationTypeDialog.newInstance();
            // Setting this fragment as the dialog's target routes the picked type back to
            // onActivityResult under REQUEST_NEW_RELATION_TYPE.
            dialog.setTargetFragment(targetFragment, REQUEST_NEW_RELATION_TYPE);
            dialog.show(getFragmentManager(), NewRelationTypeDialog.class.getSimpleName());
        });
        if (mUserController.canSendQuickEmail()) {
            tvQuickEmail.setVisibility(View.VISIBLE);
            tvQuickEmail.setOnClickListener(v -> {
                // Quick email needs READ_CONTACTS. Without it, the permission is requested, and
                // the answer comes to onRequestPermissionsResult with REQUEST_CONTACTS_INVITE.
                if (RequestPermissionHelper.isPermissionGranted(targetFragment.getActivity(), Manifest.permission.READ_CONTACTS)) {
                    startQuickEmail();
                } else {
                    targetFragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, RequestPermissionHelper.REQUEST_CONTACTS_INVITE);
                }
            });
        } else {
            tvQuickEmail.setVisibility(View.GONE);
        }
    }

    private void initSearchView(SearchView svSearch) {
        mSearchView = svSearch;
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from taking over the screen with its own
        // full-screen edit field in landscape.
        mSearchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mSearchView.setOnQueryTextListener(mSearchQueryTextListener);
        // Finds the platform's internal query text field by its resource name. A threshold of 0
        // lets suggestions appear before anything is typed.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView autoCompleteSearchView = (AutoCompleteTextView) mSearchView.findViewById(id);
        autoCompleteSearchView.setThreshold(0);
    }

    public void startQuickEmail() {
        Intent intent = new Intent(getActivity(), QuickEmailActivity.class);
        startActivity(intent);
    }

    private void showHideClientRb(boolean show) {
        if (show) {
            mRbClients.setVisibility(View.VISIBLE);
        } else {
            // If the clients tab disappears while it is selected, the selection moves to teams.
            // Checking teams fires onCheckedChanged, which loads the teams list.
            if (mRbClients.isChecked()) {
                mRbClients.setChecked(false);
                mRbTeams.setChecked(true);
            }
            mRbClients.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the visibility of the progress bar on the screen
     */
    private void showProgress(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Show teams relations and forget the expanded teams
     */
    private void showTeamRelations() {
        // The clients tab also uses this team layout, because clients are listed through the team
        // adapter.
        mLlMyOfficeContent.setVisibility(View.GONE);
        mRlTeams.setVisibility(View.VISIBLE);
        mRlColleagues.setVisibility(View.GONE);
        mExpandedTeamIds.clear();
    }

    /**
     * Show contact relations and forget the expanded teams
     */
    private void showContactRelations() {

        mLlMyOfficeContent.setVisibility(View.GONE);
        mRlTeams.setVisibility(View.GONE);
        mRlColleagues.setVisibility(View.VISIBLE);
        mExpandedTeamIds.clear();
    }

    /**
     * Runs a synchronous query on the calling thread. It returns true only for a non-null cursor
     * with at least one row, and the finally block closes the cursor on every path.
     */
    private boolean hasClients() {
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(
                    AoContract.RelationshipsContract.CONTENT_CLIENTS_URI,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Serves three kinds of load: the teams list (id -1, null args), the clients list (id -1 with
     * a client type) and one team's members (id is the team's relationship id, null args).
     */
    private LoaderManager.LoaderCallbacks<Cursor> mTeamLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String relationsIds[] = null;
            // Null args come from the teams tab and from every per-team members load. Only the
            // teams list load sets mSelectedRelType to TEAM; later searches and the details screen
            // read it.
            if (args == null) {
                if (id == LOADER_TEAMS_ID) {
                    mSelectedRelType = "TEAM";
                }
            } else {
                // Any non-null args replace the selected type, including the TEAM type that
                // processSearch passes back when searching on the teams tab.
                mSelectedRelType = args.getString(ARG_RELATIONSHIP_TYPE);
                String arg = args.getString(ARG_SEARCH_QUERY);
                if (arg != null) {
                    // The trimmed search text is passed as the only selection argument with no
                    // selection clause. How it filters is up to the provider for that URI.
                    relationsIds = new String[]{arg};
                }
            }
            // The clients URI is used only for the list loader, and only when
            // RelationshipTypes.isClientRelation accepts the selected type. A TEAM type, or null
            // args from the teams tab, falls through to the teams query.
            if (id == LOADER_TEAMS_ID && !TextUtils.isEmpty(mSelectedRelType) && RelationshipTypes.isClientRelation(mSelectedRelType)) {
                return new CursorLoader(getActivity(),
                        AoContract.RelationshipsContract.CONTENT_CLIENTS_URI,
                        null,
                        null,
                        relationsIds,
                        "display_name COLLATE NOCASE ASC");
            } else  {
                if (id == LOADER_TEAMS_ID) {
                    // The teams list leaves out rows whose is_managed flag is non-zero.
                    return new CursorLoader(getActivity(),
                            AoContract.RelationshipsContract.CONTENT_TEAMS_URI,
                            null,
                            "is_managed = 0",
                            relationsIds,
                            "display_name COLLATE NOCASE ASC");
                } else {
                    // Member loads build their URI from the loader id, alias relationship_id to
                    // the _id column the cursor needs, leave out the signed-in user, and sort by
                    // personal name.
                    Uri relationContentUri = AoContract.RelationshipMembersContract.buildRelationMembersUri(String.valueOf(id), false);
                    String[] projection = new String[]{"relationship_id as _id", "*"};
                    String selection = "user_id != ?";
                    String[] selectionArgs = new String[]{PrefsUtils.getSystemUserName()};
                    String sortOrder = "personal_name COLLATE NOCASE ASC";
                    return new CursorLoader(getActivity(),
                            relationContentUri,
                            projection,
                            selection,
                            selectionArgs,
                            sortOrder);
                }
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A team or member load can still finish after the user has moved to the colleagues
            // tab. Its result is dropped so it does not overwrite that tab.
            if (mFiltersGroup.getCheckedRadioButtonId() == R.id.rbtn_colleagues) {
                return;
            }

            showProgress(false);
            TeamMapper resultMapper = new TeamMapper();
            // -1 means no group was updated, so nothing needs to be re-expanded below.
            int groupPosition = -1;
            if (loader.getId() == LOADER_TEAMS_ID) {
                // A list load replaces all rows in place and clears the adapter's map from
                // relationship id to group position.
                mTeamAdapter.clearGroupsMap();
                mTeamViewItems.clear();
                List<TeamViewItem> newItems = resultMapper.toList(data);
                mTeamViewItems.addAll(newItems);
            } else {
                // A member load finds its team's position through the groups map using the loader
                // id as a string. Members are stored only if that row is a TeamContentItem.
                HashMap<String, Integer> map = mTeamAdapter.getGroupsMap();
                String loaderId = String.valueOf(loader.getId());
                if (map.size() > 0 && map.containsKey(loaderId)) {
                    groupPosition = map.get(loaderId);
                    if (mTeamViewItems.get(groupPosition) instanceof TeamContentItem) {
                        ((TeamContentItem) mTeamViewItems.get(groupPosition)).setTeamUsers(resultMapper.toTeamUserList(data));
                    }
                }
            }
            // Meeting data is merged into the rows before the adapter is notified, so each refresh
            // shows current meeting info.
            mMeetingHelper.updateList(true, mFiltersGroup.getCheckedRadioButtonId(), mTeamViewItems, mMeetingInfoList);
            mTeamAdapter.notifyParentDataSetChanged(true);
            // A group is re-expanded only if the user has not collapsed it while its members were
            // loading.
            if (groupPosition != -1 && mExpandedTeamIds.contains(String.valueOf(loader.getId()))) {
                mTeamAdapter.expandParent(groupPosition);
            }

            // The empty-state panel follows the adapter's item count after the update.
            if(mTeamAdapter.getItemCount() > 0) {
                mLlEmptyState.setVisibility(View.GONE);
            } else {
                showEmptyState(mFiltersGroup.getCheckedRadioButtonId());
            }
        }


        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // When a loader is reset, the shared rows are emptied so the adapter never holds rows
            // from a closed cursor.
            mTeamViewItems.clear();
            mTeamAdapter.notifyDataSetChanged();
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> mSingleRelationLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> cursorLoader = null;
            // Missing type defaults to COLLEAGUE. A loader is created only for that type; any
            // other type returns null from this method.
            mSelectedRelType = args.getString(ARG_RELATIONSHIP_TYPE, "COLLEAGUE");

            if (mSelectedRelType.equals("COLLEAGUE")) {
                String arg = args.getString(ARG_SEARCH_QUERY);
                String[] relationsIds = null;
                if (arg != null) {
                    relationsIds = new String[]{arg};
                }
                cursorLoader = new CursorLoader(getActivity(),
                        AoContract.RelationshipsContract.CONTENT_COLLEAGUES_URI,
                        null,
                        null,
                        relationsIds,
                        "display_name COLLATE NOCASE ASC");
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A colleagues load that finishes after a switch to teams or clients is dropped.
            if (mFiltersGroup.getCheckedRadioButtonId() == R.id.rbtn_teams
                    || mFiltersGroup.getCheckedRadioButtonId() == R.id.rbtn_clients) {
                return;
            }
            // Rows are mapped from the cursor into a fresh list for the adapter, and then the
            // progress bar and empty state are updated.
            mContactsAdapter.updateList(mColleagueMapper.toList(cursor));
            showProgress(false);
            if (mContactsAdapter.getItemCount() > 0) {
                mLlEmptyState.setVisibility(View.GONE);
            } else {
                showEmptyState(mFiltersGroup.getCheckedRadioButtonId());
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // On reset, the adapter gets an empty list so it drops rows from the closed cursor.
            mContactsAdapter.updateList(new ArrayList<>());
        }
    };

    @Subscribe
    public void onStartLoadingTeam(@NonNull StartLoadingTeamUsersEvent event) {
        // The team's relationship id is parsed as a decimal int and used as the loader id, so a
        // non-numeric id throws NumberFormatException here.
        int loaderId = Integer.valueOf(event.getTeamRelationshipId());
        mExpandedTeamIds.add(event.getTeamRelationshipId());
        Loader loader = getLoaderManager().getLoader(loaderId);
        // The first expansion of a team starts its loader. Expanding again restarts it, so members
        // are queried again.
        if (loader == null || loader.isReset()) {
            getLoaderManager().initLoader(loaderId, null, mTeamLoaderCallback);
        } else {
            getLoaderManager().restartLoader(loaderId, null, mTeamLoaderCallback);
        }
    }

    @Subscribe
    public void onCollapseTeam(@NonNull CollapseTeamUsersEvent event) {
        // Removing the id stops a member load that finishes later from re-expanding this team.
        mExpandedTeamIds.remove(event.getTeamRelationshipId());
    }

    @Subscribe
    public void onUserRemovedFromRelation(ExitFromRelationshipEvent event) {
        ArrayList<ApiRelationship> relations = event.getRelationList();
        AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(getActivity().getContentResolver());
        // For each relationship in the event, its row and its call, message, file access,
        // conversation file access, text chat and account management logs are deleted by
        // relationship id.
        for (ApiRelationship rel : relations) {
            queryHandler.startDelete(AoContract.RelationshipsContract.buildUri(rel.id));
            queryHandler.startDelete(AoContract.CallLogContract.buildUri(rel.id));
            queryHandler.startDelete(AoContract.MessageLogContract.buildUri(rel.id));
            queryHandler.startDelete(AoContract.FileAccessLogContract.buildUri(rel.id));
            queryHandler.startDelete(AoContract.ConvFileAccessLogContract.buildUri(rel.id));
            queryHandler.startDelete(AoContract.TextChatLogContract.buildUri(rel.id));
            queryHandler.startDelete(AoContract.AccountManageLogContract.buildUri(rel.id));
        }
        // Dismisses the progress dialog shown when the user confirmed the removal.
        ProgressManager.dismiss();
        reloadRelationsList(false);
    }

    @Subscribe
    public void onAccountUpdated(AccountUpdatedEvent event) {
        // Account changes can add or remove client relations, so the clients tab is re-evaluated
        // for users who are not clients.
        if (mRbClients != null && !mUserController.isClient()) {
            showHideClientRb(hasClients());
        }
        reloadRelationsList(true);
    }

    public void reloadRelationsList(boolean silent) {
        // While a search query is present, the reload re-runs that search instead of loading the
        // full list.
        if (isSearchActive()) {
            processSearch(mSearchView.getQuery().toString());
            return;
        }
        Bundle args = new Bundle();
        // Reloads can arrive from events before the view exists, when the filter group is still
        // null.
        if (mFiltersGroup == null) return;
        int checkedBtnId = mFiltersGroup.getCheckedRadioButtonId();
        // If the meeting helper reports meetings for teams, the teams tab is forced. This is
        // skipped right after returning from the actions screen, so the user stays on the tab they
        // left.
        if (mMeetingHelper.isTeamHasMeetings(checkedBtnId) && !isNavigateFromDetailsScreen) {
            PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_TEAMS");
            mPickedTab = PrefsUtils.getPickedRelationshipType();
            mFiltersGroup.check(R.id.rbtn_teams);

            getLoaderManager().restartLoader(LOADER_TEAMS_ID, null, mTeamLoaderCallback);
        } else if (mMeetingHelper.isClientHasMeetings(checkedBtnId) && !isNavigateFromDetailsScreen) {
            PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_CLIENTS");
            mPickedTab = PrefsUtils.getPickedRelationshipType();
            mFiltersGroup.check(R.id.rbtn_clients);

            args.putString(ARG_RELATIONSHIP_TYPE, "SALESCLIENT");
            getLoaderManager().restartLoader(LOADER_TEAMS_ID, args, mTeamLoaderCallback);
        } else {
            // Clearing the flag here means only the first reload after returning from the actions
            // screen skips the meeting-driven switch.
            isNavigateFromDetailsScreen = false;
            switch (checkedBtnId) {
                case R.id.rbtn_clients:
                    args.putString(ARG_RELATIONSHIP_TYPE, "SALESCLIENT");
                    getLoaderManager().restartLoader(LOADER_TEAMS_ID, args, mTeamLoaderCallback);
                    break;
                case R.id.rbtn_teams:
                    getLoaderManager().restartLoader(LOADER_TEAMS_ID, null, mTeamLoaderCallback);
                    break;
                case R.id.rbtn_colleagues:
                    args.putString(ARG_RELATIONSHIP_TYPE, "COLLEAGUE");
                    getLoaderManager().restartLoader(LOADER_COLLEAGUES_ID, args, mSingleRelationLoaderCallback);
                    break;
            }
        }
    }

    private boolean isSearchActive() {
        // Any non-empty query counts as active, even one made only of spaces, which processSearch
        // then trims to an empty filter.
        return mSearchView != null && !mSearchView.getQuery().toString().isEmpty();
    }

    private void processSearch(String query) {
        Bundle args = new Bundle();

        // Passing the current type keeps the loader on the same list. For example, on the teams
        // tab, "TEAM" comes back as mSelectedRelType and still selects the teams query.
        args.putString(ARG_RELATIONSHIP_TYPE, mSelectedRelType);
        // An empty query adds no search argument, so the loader returns the full list for the tab.
        if (!query.isEmpty()) {
            args.putString(ARG_SEARCH_QUERY, query.trim());
        }

        LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
        int loaderId;
        // Only the colleagues tab uses the colleague loader. Teams and clients both search through
        // the team loader id.
        if (mFiltersGroup.getCheckedRadioButtonId() == R.id.rbtn_colleagues) {
            loaderCallbacks = mSingleRelationLoaderCallback;
            loaderId = LOADER_COLLEAGUES_ID;
        } else {
            loaderCallbacks = mTeamLoaderCallback;
            loaderId = LOADER_TEAMS_ID;
        }
        getLoaderManager().restartLoader(loaderId, args, loaderCallbacks);
    }

    private SearchView.OnQueryTextListener mSearchQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting only hides the keyboard, because the debounced search already runs on
            // each text change.
            mSearchView.clearFocus();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Cancelling before re-posting keeps at most one pending search in the handler.
            mSearchHandler.removeCallbacks(mSearchRunnable);
            mSearchHandler.postDelayed(mSearchRunnable, SEARCH_PROCESS_DELAY);
            return true;
        }
    };

    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the query at run time, so the search uses the text as it is after the delay.
            processSearch(mSearchView.getQuery().toString());
        }
    };

    @Override
    public void onColleagueExitRelation(String relId, String relName, String relationshipType) {
        exitFromRelation(relId, relName, relationshipType);
    }

    @Override
    public void onColleagueContentClicked(@NonNull Colleague colleague) {
        // A colleague is opened with its relationship id, display name and favourite flag.
        String colleagueId = colleague.getRelId();
        navigateToDetailsScreen(colleague.getRelDisplayName(), colleagueId, colleague.isFavorite());
    }

    @Override
    public void onColleagueSubheaderClicked(int groupPosition) {
    }

    @Override
    public void onTeamContentClicked(int groupPosition, @NonNull Team team, @NonNull ApiRelationship relationship) {
        HashMap<String, Integer> groupsMap = mTeamAdapter.getGroupsMap();
        // For a team with more than one member, the relationship id is taken from the groups map
        // entry whose position matches the clicked group. In client mode, the selected type is
        // first replaced by the relationship's own type.
        if (team.getAllMembCount() > 1) {
            for (Map.Entry<String, Integer> entry : groupsMap.entrySet()) {
                if (entry.getValue() == groupPosition) {
                    if (RelationshipTypes.isClientRelation(mSelectedRelType)) {
                        mSelectedRelType = relationship.typeIdent;
                    }
                    relationship.id = entry.getKey();
                    navigateToDetailsScreen(relationship.displayName, relationship.id, team.isFavorite());
                }
            }
        } else {
            // A team with one member or fewer opens with the relationship's own id.
            navigateToDetailsScreen(relationship.displayName, relationship.id, team.isFavorite());
        }
    }

    @Override
    public void onTeamSubheaderClicked(int groupPosition) {

    }

    @Override
    public void onTeamExitRelation(@NonNull ApiRelationship relationship) {
        exitFromRelation(relationship.id, relationship.displayName, relationship.typeIdent);
    }

    /**
     * Groups get a leave dialog with code 15, and other relationship types get a delete-contact
     * dialog with code 17. Both codes lead to the same second warning in onActivityResult.
     */
    private void exitFromRelation(String relId, String relName, String relationshipType) {
        this.mExitRelationId = relId;
        int dialogTitleUserId;
        String dialogMessage;
        int dialogBtnOkText;
        int requestCode;
        if (RelationshipTypes.isGroupRelation(relationshipType)) {
            dialogTitleUserId = R.string.n_confirm_leave_group_title;
            dialogMessage = getLocalisedString(R.string.n_confirm_leave_group_message);
            dialogBtnOkText = R.string.misc_leave;
            requestCode = REQUEST_REMOVE_FROM_RELATIONSHIP;
        } else {
            dialogTitleUserId = R.string.n_confirm_delete_contact_title;
            dialogMessage = getLocalisedString(R.string.n_confirm_delete_contact_message);
            dialogBtnOkText = R.string.misc_delete;
            requestCode = REQUEST_CODE_REMOVE_CONTACT;
        }
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        // The localised message is formatted with the relationship name, for example to fill a
        // name placeholder in the text.
        builder.setTitle(dialogTitleUserId).setMessage(String.format(dialogMessage, relName))
                .setPositiveButtonMessage(dialogBtnOkText).setNegativeButtonMessage(R.string.misc_cancel);
        AlertDialogFragment warningFragment = new AlertDialogFragment();
        warningFragment.setArguments(builder.getArguments());
        warningFragment.setTargetFragment(this, requestCode);
        warningFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    private void navigateToDetailsScreen(String relName, String relId, String isFavorite) {
        // The picked id is saved before the flag is set and the activity started, so the actions
        // screen can read the current relation from preferences.
        savePickedId(relId, relName);
        isNavigateFromDetailsScreen = true;
        showGroupActions(isFavorite);
    }

    private void showGroupActions(String isFavorite) {
        Intent intent = new Intent(getActivity(), ContactActionsActivity.class);
        // The actions screen gets the type from the last load or click, which may be a client
        // relationship's own type set in onTeamContentClicked.
        intent.putExtra("relation_type", mSelectedRelType);
        intent.putExtra("ARG_IS_FAVORITE", isFavorite);
        startActivity(intent);
    }

    private void savePickedId(String value, String name) {
        // Besides the generic keys, the id and name are also stored under the key for the current
        // tab. An unknown mPickedTab writes only the generic keys.
        switch (mPickedTab) {
            case "RELATIONSHIP_TYPE_COLLEAGUES":
                PrefsUtils.setPickedRelationshipColleaguesId(value);
                PrefsUtils.setPickedRelationshipColleaguesName(name);
                break;
            case "RELATIONSHIP_TYPE_CLIENTS":
                PrefsUtils.setPickedRelationshipClientsId(value);
                PrefsUtils.setPickedRelationshipClientsName(name);
                break;
            case "RELATIONSHIP_TYPE_TEAMS":
                PrefsUtils.setPickedRelationshipTeamsId(value);
                PrefsUtils.setPickedRelationshipTeamsName(name);
                break;

        }
        PrefsUtils.setPickedRelationshipId(value);
        PrefsUtils.setPickedRelationshipName(name);
    }

    /**
     * Delivered on the main thread because the handler changes the shared meeting list and
     * notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingListReceived(@NonNull MeetingsInfoEvent event) {
        mMeetingInfoList.clear();
        // A null meeting list leaves the list empty and skips the merge, but the adapter is still
        // notified so old meeting info disappears.
        if (event.mApiMeetingList != null) {
            mMeetingInfoList.addAll(event.mApiMeetingList);
            mMeetingHelper.updateList(false, mFiltersGroup.getCheckedRadioButtonId(), mTeamViewItems, mMeetingInfoList);
        }
        mTeamAdapter.notifyParentDataSetChanged(true);
    }

    private void showEmptyState(int checkedId) {
        // Users without the no-contacts helper right never see the empty-state panel.
        if (!mUserController.canShowNoContactsHelper()) return;
        mLlEmptyState.setVisibility(View.VISIBLE);
        switch (checkedId) {
            case R.id.rbtn_colleagues:
                // With invitation rights, the tab shows an HTML-styled hint and an add button.
                // Without them, it shows a short text and hides the button.
                if (mUserController.canSendInvitation()) {
                    mTvEmptyMessage.setText(Compatibility.textFromHtml(getLocalisedString(R.string.misc_no_colleages)));
                    mBtnAddColleagueOrGroup.setVisibility(View.VISIBLE);
                    mBtnAddColleagueOrGroup.setText(getLocalisedString(R.string.misc_add_colleague));
                } else {
                    mTvEmptyMessage.setText(getLocalisedString(R.string.n_no_colleages_short));
                    mBtnAddColleagueOrGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.rbtn_teams:
                if (mUserController.canSendInvitation()) {
                    mTvEmptyMessage.setText(Compatibility.textFromHtml(getLocalisedString(R.string.misc_no_groups)));
                    mBtnAddColleagueOrGroup.setVisibility(View.VISIBLE);
                    mBtnAddColleagueOrGroup.setText(getLocalisedString(R.string.misc_add_group));
                } else {
                    mTvEmptyMessage.setText(getLocalisedString(R.string.n_no_groups_short));
                    mBtnAddColleagueOrGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.rbtn_clients:
                // For the clients tab, the client message is shown only when the user cannot
                // control sending invitations. Otherwise the panel is visible with whatever text
                // it last had.
                if (!mUserController.canControlSendInvite()) {
                    showEmptyStateForClient();
                }
                break;
        }
    }

    private void showEmptyStateForClient() {
        // The administrator error pops up once per login flag and only while this tab is visible.
        // Setting the flag stops it from appearing again.
        if (!PrefsUtils.getOpeningRelationshipTabAfterLogin() && getUserVisibleHint()) {
            showErrorWithoutAction(getLocalisedString(R.string.msg_contact_administrator_enable_account_message));
            PrefsUtils.setOpeningRelationshipTabAfterLogin(true);
        }
        mTvEmptyMessage.setText(composeEmptyStateMessageForClient(), TextView.BufferType.SPANNABLE);
        mBtnAddColleagueOrGroup.setVisibility(View.GONE);
    }

    private SpannableString composeEmptyStateMessageForClient() {
        // The headline and the administrator message are separated by three line breaks.
        SpannableString s = new SpannableString(getLocalisedString(R.string.msg_no_connections) + "\n\n\n" + getLocalisedString(R.string.msg_contact_administrator_message));
        // Both spans cover exactly the headline's length, so only the headline is bold and 1.5
        // times larger.
        s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, getLocalisedString(R.string.msg_no_connections).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(1.5f), 0, getLocalisedString(R.string.msg_no_connections).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        // Always returns true for this fragment.
        return true;
    }
}
