/*
 * Shows the action dashboard for one relationship, or for the user's own area when the "is_myself"
 * argument is set: a row of contact actions on top and a paged list of recent events below.
 * onCreate works out the relationship id from the arguments or preferences. onCreateView binds the
 * views, and applyUserRights builds the set of disabled actions, which onActivityCreated hands to
 * the adapter before it starts the event loader. For clients, a chat-events loader chains into a
 * vault-events loader, and these can re-enable the chat and vault actions before the action layout
 * is rebuilt. Event-bus events and a preference flag checked on resume restart the loaders.
 * Leaving or deleting a relationship runs through two chained alert dialogs whose results come
 * back in onActivityResult.
 */
package com.fenvonia.ao.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatActivity;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegate;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObservable;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObserver;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultActivity;
import com.fenvonia.ao.eventbus.PubNubEvent;
import com.fenvonia.ao.eventbus.UpdateNoteEvent;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.relationshipevents.ExitFromRelationshipEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.converse.UpdateEventResult;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.ActionActivity;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.HistoryActivity;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.OfficeToolsActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.adapters.BaseConverseListRecyclerViewAdapter;
import com.fenvonia.ao.ui.adapters.ContactActionsEventsAdapterWithHeader;
import com.fenvonia.ao.ui.adapters.OnUpdateItemFlagListener;
import com.fenvonia.ao.ui.delegate.RelationshipFavoriteIndexDelegate;
import com.fenvonia.ao.ui.fragments.base.BaseRelActionFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.ui.views.contactactionslayout.ContactActionsLayout;
import com.fenvonia.ao.ui.views.contactactionslayout.FlingEndDetectedRecyclerView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.SystemFeatureController;
import com.fenvonia.ao.utils.item_decorations.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the listener for its own views, the adapter, the loader callbacks, the relationship
 * observer and the delete-email delegate, so each of those callbacks arrives at this same
 * instance.
 */
public class ContactActionsFragment extends BaseRelActionFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        OnUpdateItemFlagListener, ContactActionsLayout.OnActionClickListener, BaseConverseListRecyclerViewAdapter.OnItemClickListener,
        RelationshipInfoObserver, BaseConverseListRecyclerViewAdapter.OnLongItemClickListener,
        ConverseHistoryDeleteEmailDelegate.ConverseHistoryDeleteEmail {

    private static final String TAG = ContactActionsFragment.class.getSimpleName();

    private ContactActionsLayout mCalLinear;
    private LinearLayout mLlLeaveRelationships;
    private HelveticaNeueTextView mHtvLeaveRelationships;
    private FlingEndDetectedRecyclerView mFedRvEvents;
    private View mRoot;
    /**
     * Id whose events and actions are shown; it is set in onCreate and read by the loaders, the
     * info menu item and the leave request.
     */
    private String mRelationshipId;
    private TextView mTvEmptyMessage;
    private ContactActionsEventsAdapterWithHeader mAdapter;
    private RelationshipInfoObservable mRelationshipChangeObserver;
    /**
     * True when the "is_myself" argument is set; then the solo relationship id is used, favorites
     * and relationship observing are skipped, and the leave row and several actions are hidden.
     */
    private boolean isInMyArea;
    /**
     * A new set is made on each applyUserRights call and passed to the adapter in
     * onActivityCreated; the chat and vault loader results can later remove entries from it.
     */
    private Set<Integer> mDisabledContactActions;
    /**
     * Created only outside the own area, so it stays null there; onDestroy and onCreateOptionsMenu
     * guard it with isInMyArea, and the favorite menu item that reaches it is hidden in the own
     * area.
     */
    private RelationshipFavoriteIndexDelegate mFavoriteIndexDelegate;
    /**
     * Kept so onRelationshipInfoLoaded can enable the item after the menu exists; it is null until
     * onCreateOptionsMenu runs.
     */
    private MenuItem mMiInfo;
    private ConverseHistoryDeleteEmailDelegate converseHistoryDeleteEmailDelegate;
    /**
     * Type ident from the last loaded relationship info; it picks group or contact wording for the
     * leave row and its dialog.
     */
    private String mRelationType;
    /**
     * Page index put into the event-list URI; it starts at 0 and the scroll listener sets it to
     * item count / 50, so 100 loaded items give page 2.
     */
    private int mCurrentPage;

    /**
     * Id of the event-list loader; onCreateLoader treats any other id as a history query for chat
     * or file events.
     */
    private final static int LOADER_LAST_EVENTS = -2;

    /**
     * An empty public constructor lets the framework re-create the fragment by reflection.
     */
    public ContactActionsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        isInMyArea = getArguments().getBoolean("is_myself");
        if (isInMyArea) {
            mRelationshipId = PrefsUtils.getSoloRelId();
        } else {
            // An explicit rel_id is also stored as the picked relationship, so screens opened from
            // here that read preferences see it; without one, the last picked id is reused.
            mRelationshipId = getArguments().getString("rel_id");
            if (mRelationshipId != null) {
                PrefsUtils.setPickedRelationshipId(mRelationshipId);
            } else {
                mRelationshipId = PrefsUtils.getPickedRelationshipId();
            }

            // The favorite delegate and the relationship observer exist only for real
            // relationships, and onDestroy undoes both under the same condition.
            mFavoriteIndexDelegate = new RelationshipFavoriteIndexDelegate(mRelationshipId);
            mFavoriteIndexDelegate.onCreate(this);

            mRelationshipChangeObserver = RelationshipInfoObservable.getInstance();
            mRelationshipChangeObserver.subscribe(this);
        }

        // Created in both modes; it is attached here and detached in onDestroy.
        converseHistoryDeleteEmailDelegate = new ConverseHistoryDeleteEmailDelegate(this, mLocalisationManager, this);
        converseHistoryDeleteEmailDelegate.onAttach();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_contact_actions, container, false);

        mTvEmptyMessage = ((TextView) mRoot.findViewById(R.id.tv_contact_actions_empty_message));
        mCalLinear = ((ContactActionsLayout) mRoot.findViewById(R.id.cal_linear));
        mFedRvEvents = (FlingEndDetectedRecyclerView) mRoot.findViewById(R.id.fedrv_contact_actions_last_events);
        mLlLeaveRelationships = (LinearLayout) mRoot.findViewById(R.id.ll_contact_actions_leave_relationships);
        mHtvLeaveRelationships = (HelveticaNeueTextView) mRoot.findViewById(R.id.htv_contact_actions_leave_relationships);
        // A local is enough here, because the icon only needs its typeface set once.
        IconedTextView mItvLeaveRelationshipsIcon = (IconedTextView) mRoot.findViewById(R.id.itv_contact_actions_leave_relationships);

        mItvLeaveRelationshipsIcon.setTypeface(AOApplication.getIconedStayPrivateTypeface(getContext()));

        mCalLinear.setOnActionClickListener(this);
        mHtvLeaveRelationships.setOnClickListener(this);

        mFedRvEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Load the next page of 50 events once the end of the list is reached
                if (totalItemCount != 0 && totalItemCount >= 50) {
                    // Runs on every onScrolled call while the last item is visible; for example,
                    // first visible 0 plus 50 visible against 50 total restarts the loader with
                    // page 1.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        mCurrentPage = totalItemCount / 50;
                        getLoaderManager().restartLoader(LOADER_LAST_EVENTS, null, ContactActionsFragment.this);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        // Centres the empty message in the space under the list's single row once that row is laid
        // out, then removes itself; while no child view exists yet it keeps listening.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewTreeObserver observer = mRoot.getViewTreeObserver();
                if (observer.isAlive()) {
                    RecyclerView.Adapter adapter = mFedRvEvents.getAdapter();
                    RecyclerView.LayoutManager manager = mFedRvEvents.getLayoutManager();
                    if (adapter != null && adapter.getItemCount() == 1) {
                        View holder = manager.getChildAt(0);
                        if (holder != null) {
                            int bottomItem = holder.getBottom();
                            int bottomSpace = mFedRvEvents.getBottom() - bottomItem;
                            // Example: with the row bottom at 200, the list bottom at 1000 and a
                            // message height of 40, newY = 200 + 800 / 2 − 20 = 580.
                            int newY = bottomItem + bottomSpace / 2 - mTvEmptyMessage.getHeight() / 2;
                            mTvEmptyMessage.setY(newY);
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            }
        });

        // Both run here so mDisabledContactActions exists before onActivityCreated builds the
        // adapter from it.
        applyTheme(null);
        applyUserRights();

        return mRoot;
    }

    @Override
    public void applyTheme(GetCompanyThemeResult theme) {
        // The theme argument is not used; the leave text always gets the fixed red scheme colour.
        int color = ContextCompat.getColor(getActivity(), R.color.scheme_color_red);
        mThemeManager.applyTextColor(color, mHtvLeaveRelationships);
    }

    @Override
    public void applyUserRights() {
        super.applyUserRights();

        // A fresh set on each call means the disabled actions reflect only the rights checked
        // below.
        mDisabledContactActions = new HashSet<>();

        // Clients lose vault and chat here, but the chat and vault loaders may take them out of
        // the set again when history exists.
        if (mUserController.isClient()) {
            mDisabledContactActions.add(ContactActionsLayout.VAULT);
            mDisabledContactActions.add(ContactActionsLayout.TEXT_CHAT);
        }
        // In the own area there is no one to call or chat with, and a read-only vault is hidden as
        // well.
        if (isInMyArea) {
            mDisabledContactActions.add(ContactActionsLayout.LIVE_VIDEO);
            mDisabledContactActions.add(ContactActionsLayout.TEXT_CHAT);
            if (mUserController.isVaultAccessTypeReadOnly()) {
                mDisabledContactActions.add(ContactActionsLayout.VAULT);
            }
        }
        // The same action can be added by several checks; the set keeps a single entry.
        if (!SystemFeatureController.hasMicrophoneFeature(getActivity())) {
            mDisabledContactActions.add(ContactActionsLayout.RECORDING);
        }

        if (!mUserController.canRecordVoiceMsg()) {
            mDisabledContactActions.add(ContactActionsLayout.RECORDING);
        }
        if (!mUserController.canDoSystemCalls()) {
            mDisabledContactActions.add(ContactActionsLayout.LIVE_VIDEO);
        }
        if (!mUserController.canDoTextChat()) {
            mDisabledContactActions.add(ContactActionsLayout.TEXT_CHAT);
        }
        if (!mUserController.canSendMessage()) {
            mDisabledContactActions.add(ContactActionsLayout.EMAIL);
        }

        if (mUserController.isVaultAccessTypeNo()) {
            mDisabledContactActions.add(ContactActionsLayout.VAULT);
        }
        if (!mUserController.canScheduleMeeting()) {
            mDisabledContactActions.add(ContactActionsLayout.SCHEDULE);
        }

        // Clients and the own area cannot leave, so the whole leave row is hidden.
        if (mUserController.isClient() || isInMyArea) {
            mLlLeaveRelationships.setVisibility(View.GONE);
        }
        // Removes each collected action from the layout; the set itself is kept for the adapter
        // and the loaders.
        mCalLinear.removeActions(mDisabledContactActions);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The divider and the vertical layout manager must be set before the scroll and layout
        // listeners from onCreateView can cast and query the manager.
        mFedRvEvents.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mFedRvEvents.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // This fragment is passed as all four adapter listeners, so row clicks, long clicks and
        // flag updates come back here.
        mAdapter = new ContactActionsEventsAdapterWithHeader((BaseActivity) getActivity(), mDisabledContactActions, this, this, this, this);
        mFedRvEvents.setAdapter(mAdapter);
        if (!isInMyArea) {
            setHasOptionsMenu(true);
        }
        getLoaderManager().restartLoader(LOADER_LAST_EVENTS, null, this);
        // Clients also start the chat loader, which chains to the vault loader in onLoadFinished.
        if (mUserController.isClient()) {
            getLoaderManager().restartLoader(ActivityUtils.LOADER_CHAT_EVENTS, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A preference flag asks for a reload; it is cleared after the loaders restart, so the
        // reload happens once per request.
        if (PrefsUtils.needUpdateContactDashboard()) {
            getLoaderManager().restartLoader(LOADER_LAST_EVENTS, null, this);
            if (mUserController.isClient()) {
                getLoaderManager().restartLoader(ActivityUtils.LOADER_CHAT_EVENTS, null, this);
            }
            PrefsUtils.setNeedUpdateContactDashboard(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: the favorite delegate and the observer exist only outside the own
        // area.
        if (!isInMyArea) {
            mFavoriteIndexDelegate.onDestroy();
            mRelationshipChangeObserver.unsubscribe(this);
        }
        converseHistoryDeleteEmailDelegate.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_relationship, menu);

        mMiInfo = menu.findItem(R.id.menu_item_info);
        MenuItem miFavorite = menu.findItem(R.id.menu_item_favorite);

        if (isInMyArea) {
            miFavorite.setVisible(false);
            mMiInfo.setVisible(false);
        } else {
            // A state selector gives the info icon a disabled and an enabled colour from the theme
            // manager.
            mMiInfo.setIcon(Drawing.createDrawableSelector(getActivity(), R.drawable.ic_info_outline, mThemeManager.getColorDisabled(), mThemeManager.getColor()));

            // Stays disabled until relationship info arrives; onRelationshipInfoLoaded enables it.
            if (!isRelationshipInfoLoaded()) {
                mMiInfo.setEnabled(false);
            }

            mFavoriteIndexDelegate.onOptionsMenuCreated(miFavorite, mThemeManager);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_favorite:
                mFavoriteIndexDelegate.onFavoriteMenuItemSelected();
                return true;

            case R.id.menu_item_info:
                // The settings screen receives the same rel_id extra this fragment reads in
                // onCreate.
                Intent intent = new Intent(getActivity(), RelationshipSettingsActivity.class);
                intent.putExtra("rel_id", mRelationshipId);
                startActivity(intent);
                return true;
        }
        // Returning false lets other menu handlers deal with unknown items.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // OK on the delete-email dialog hands the deletion to the delegate, which already
            // holds the chosen item.
            case ActivityUtils.REQUEST_CODE_DIALOG_DELETE_EMAIL:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    converseHistoryDeleteEmailDelegate.deleteEmail();
                }
                break;

            // Leaving a group and deleting a contact share one second step: OK on the first dialog
            // opens a warning dialog that reports back with the confirm code.
            case ActivityUtils.REQUEST_CODE_DIALOG_LEAVE_GROUP:
            case ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CONTACTS:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
                    builder.setTitle(R.string.n_remove_relationship_warning_title)
                            .setMessage(R.string.n_remove_relationship_warning_message)
                            .setPositiveButtonMessage(R.string.misc_confirm)
                            .setNegativeButtonMessage(R.string.misc_cancel);

                    AlertDialogFragment newFragment = new AlertDialogFragment();
                    newFragment.setArguments(builder.getArguments());

                    newFragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_CONFIRM_LEAVE_GROUP);
                    newFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
                }
                break;

            // After the second confirmation a progress dialog is shown and the removal request is
            // sent; onUserRemovedFromRelation dismisses the progress when the result event
            // arrives.
            case ActivityUtils.REQUEST_CODE_DIALOG_CONFIRM_LEAVE_GROUP:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    ProgressManager.show(getActivity());
                    // The system user name is passed twice, along with the auth token and the
                    // current relationship id.
                    AOService.removeUserFromRelation(getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                            PrefsUtils.getSystemUserName(), mRelationshipId);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDisconnectedState() {
        // Row 0 is redrawn so the adapter's first row reflects the new connection state.
        mCalLinear.setConnectionState(false);
        mAdapter.setConnectionState(false);
        mAdapter.notifyItemChanged(0);
        converseHistoryDeleteEmailDelegate.setInternetConnected(false);
    }

    @Override
    protected void onConnectedState() {
        // Same steps as the disconnected case, with the state set to true.
        mCalLinear.setConnectionState(true);
        mAdapter.setConnectionState(true);
        mAdapter.notifyItemChanged(0);
        converseHistoryDeleteEmailDelegate.setInternetConnected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.htv_contact_actions_leave_relationships:
                int titleId;
                int actionBtnId;
                int code;
                String message;
                // The relationship type from the loaded info picks the group wording and the
                // leave-group code, or the contact wording and the delete-contacts code.
                if (RelationshipTypes.isGroupRelation(mRelationType)) {
                    titleId = R.string.n_confirm_leave_group_title;
                    message = getLocalisedString(R.string.n_confirm_leave_group_message);
                    actionBtnId = R.string.misc_leave;
                    code = ActivityUtils.REQUEST_CODE_DIALOG_LEAVE_GROUP;
                } else {
                    titleId = R.string.n_confirm_delete_contact_title;
                    message = getLocalisedString(R.string.n_confirm_delete_contact_message);
                    actionBtnId = R.string.misc_delete;
                    code = ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CONTACTS;
                }
                // The localised message is filled in with the picked relationship's name.
                message = String.format(message, PrefsUtils.getPickedRelationshipName());

                DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
                builder.setTitle(titleId)
                        .setMessage(message)
                        .setPositiveButtonMessage(actionBtnId)
                        .setNegativeButtonMessage(R.string.misc_cancel);
                AlertDialogFragment newFragment = new AlertDialogFragment();
                newFragment.setArguments(builder.getArguments());
                // The request code routes the dialog result back to onActivityResult on this
                // fragment.
                newFragment.setTargetFragment(this, code);
                newFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
                break;
        }
    }

    @Override
    public void onClick(int id) {
        // In the own area the picked relationship is set to the solo id with the localised office
        // name before any action screen opens, because most of these screens are started without a
        // relationship extra.
        if (isInMyArea) {
            PrefsUtils.setPickedRelationshipName(getLocalisedString(R.string.nav_my_office));
            PrefsUtils.setPickedRelationshipId(PrefsUtils.getSoloRelId());
        }
        // Only RECORDING uses this intent; it names the fragment class for ActionActivity to host.
        Intent intent = new Intent(getActivity(), ActionActivity.class);
        switch (id) {
            case ContactActionsLayout.LIVE_VIDEO:
                // Without camera, audio and storage permissions it asks for them and stops;
                // callPermissionEnabled opens the same call screen.
                if (!RequestPermissionHelper.isPermissionGranted(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            RequestPermissionHelper.REQUEST_MAKE_CALL);
                    break;
                }
                mRouter.navigateToCallScreen(false);
                break;

            case ContactActionsLayout.EMAIL:
                startActivity(new Intent(getActivity(), SendMessageActivity.class));
                break;

            case ContactActionsLayout.TEXT_CHAT:
                startActivity(new Intent(getActivity(), ChatActivity.class));
                break;

            case ContactActionsLayout.RECORDING:
                intent.putExtra("ACTION_CLASS_NAME", RecordVoiceFragment.class.getName());
                startActivity(intent);
                break;

            case ContactActionsLayout.VAULT:
                startActivity(new Intent(getActivity(), VaultActivity.class));
                break;

            case ContactActionsLayout.SCHEDULE:
                startActivity(new Intent(getActivity(), OfficeToolsActivity.class));
                break;

            case ContactActionsLayout.RECENT_ACTIVITY:
                // Pending flag states in the adapter are cleared before the history screen opens.
                mAdapter.clearFlagsState();
                if (isInMyArea) {
                    PrefsUtils.setPickedRelationshipId(PrefsUtils.getSoloRelId());
                    PrefsUtils.setPickedRelationshipName(getLocalisedString(R.string.nav_my_office));
                }
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
        }
    }


    /**
     * Public entry that opens the call screen, the same step LIVE_VIDEO takes when the permissions
     * are already held.
     */
    public void callPermissionEnabled() {
        mRouter.navigateToCallScreen(false);
    }

    @Override
    public void onItemClick(int position) {
        // The adapter's item is read as a cursor row, and columns are looked up by name.
        Cursor item = (Cursor) mAdapter.getItem(position);
        if (item != null) {
            final long id = mAdapter.getItemId(position);
            final String type = item.getString(item.getColumnIndex("type"));
            final String idStr = item.getString(item.getColumnIndex("item_id"));

            // Rows missing a type or an item id, and rows of type "M", show an error instead of
            // opening details.
            if (type != null && idStr != null && !type.equals("M")) {

                // The row title becomes the picked relationship name shown on the details screen.
                PrefsUtils.setPickedRelationshipName(item.getString(item.getColumnIndex("title")));
                Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                intent.putExtra("item_type", type);
                intent.putExtra("ARG_BACK_TO_HISTORY", true);
                intent.putExtra("ARG_ID", idStr);
                int eventType;
                // Maps the row type code to an event kind; for example "E" gives 1, which selects
                // the message-log URI below, and an unknown code gives -1, leaving the intent
                // without data.
                switch (type) {
                    case "C":
                        eventType = 4;
                        break;

                    case "E":
                        eventType = 1;
                        break;

                    case "F":
                        eventType = 5;
                        break;

                    case "R":
                        eventType = 2;
                        break;

                    case "S":
                        eventType = 0;
                        break;

                    case "T":
                        eventType = 3;
                        break;

                    case "AM":
                        eventType = 7;
                        break;

                    case "CFA":
                        eventType = 6;
                        break;

                    default:
                        eventType = -1;
                        break;
                }

                switch (eventType) {
                    case 0:
                    case 1:
                    case 2:
                        // Kinds 0, 1 and 2 all open the same message-log URI, built from the
                        // adapter's row id.
                        intent.setData(AoContract.MessageLogContract.buildUri(id));
                        break;

                    case 3:
                        // Chat rows open the chat for the row's own relation id and return early,
                        // so ItemDetailsActivity is not started for them.
                        final String relationId = item.getString(item.getColumnIndex("relation_id"));
                        PrefsUtils.setPickedRelationshipId(relationId);
                        Intent openChat = new Intent(getActivity(), ChatActivity.class);
                        openChat.putExtra("rel_id", relationId);
                        startActivity(openChat);
                        return;

                    case 4:
                        intent.setData(AoContract.CallLogContract.buildUri(id));
                        break;

                    case 5:
                        intent.setData(AoContract.FileAccessLogContract.buildUri(id));
                        break;

                    case 6:
                        // This contract's buildUri takes the id as a string, unlike the others.
                        intent.setData(AoContract.ConvFileAccessLogContract.buildUri(String.valueOf(id)));
                        break;

                    case 7:
                        intent.setData(AoContract.AccountManageLogContract.buildUri(id));
                        break;
                }
                if (!type.equals("T")) {
                    getActivity().startActivity(intent);
                }
            } else {
                showErrorWithoutAction(R.string.n_converse_history_empty_event);
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        final Cursor item = (Cursor) mAdapter.getItem(position);
        // The delegate decides whether to show the delete confirmation, and its result tells the
        // caller whether the long click was consumed.
        return converseHistoryDeleteEmailDelegate.displayDeleteConformationDialog(item);
    }

    @Override
    public void onStartItemFlagUpdate(String eventType, String itemId, String relationshipId, boolean value, String note) {
        // Sends the flag or note change to the service; the outcome comes back as an
        // UpdateEventResult in onItemIndexUpdated.
        AOService.updateItemIndex(getActivity(), PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(), eventType, itemId, relationshipId, value, note);
    }

    @Override
    protected void onRelationshipInfoLoaded(RelationshipInfo info) {
        super.onRelationshipInfoLoaded(info);
        // Stored for the leave dialog in onClick, which may run later.
        mRelationType = info.getTypeIdent();

        if (!isInMyArea) {
            // The leave label follows the relationship type, for example the group wording for
            // group relations.
            String value = RelationshipTypes.isGroupRelation(mRelationType) ?
                    getLocalisedString(R.string.misc_leave_relationship_g) :
                    getLocalisedString(R.string.misc_leave_relationship);
            mHtvLeaveRelationships.setText(value);
        } else {
            mLlLeaveRelationships.setVisibility(View.GONE);
        }

        // The menu may not be built yet; in that case onCreateOptionsMenu disables the item only
        // while the info is still not loaded.
        if (mMiInfo != null) {
            mMiInfo.setEnabled(true);
        }
    }

    @Override
    public void onRelationshipInfoChanged(@NonNull RelationshipInfo info) {
        // Only the action bar is refreshed; the actions and the list are left as they are.
        setRelationshipInfoInActionBar(info);
    }

    @Subscribe
    public void onUserRemovedFromRelation(ExitFromRelationshipEvent event) {
        // For each relationship in the event, its relationship row and its rows in every log table
        // are deleted through the query handler; after that the progress is dismissed and the
        // hosting activity is closed.
        ArrayList<ApiRelationship> relationList = event.getRelationList();
        AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(getActivity().getContentResolver());
        for (ApiRelationship relationship : relationList) {
            queryHandler.startDelete(AoContract.RelationshipsContract.buildUri(relationship.id));
            queryHandler.startDelete(AoContract.CallLogContract.buildUri(relationship.id));
            queryHandler.startDelete(AoContract.MessageLogContract.buildUri(relationship.id));
            queryHandler.startDelete(AoContract.FileAccessLogContract.buildUri(relationship.id));
            queryHandler.startDelete(AoContract.ConvFileAccessLogContract.buildUri(relationship.id));
            queryHandler.startDelete(AoContract.TextChatLogContract.buildUri(relationship.id));
            queryHandler.startDelete(AoContract.AccountManageLogContract.buildUri(relationship.id));
        }

        ProgressManager.dismiss();
        getActivity().finish();
    }

    @Subscribe
    public void onItemIndexUpdated(UpdateEventResult result) {
        // The flag result goes to the adapter unless isDashboardFragment() reports true.
        if (!isDashboardFragment())
            mAdapter.completeItemFlagUpdating(result);
    }

    @Subscribe
    public void onItemNoteUpdated(UpdateNoteEvent event) {
        mAdapter.completeItemNoteUpdating(event);
    }

    @Subscribe
    public void onConvHistoryLoaded(ConvHistoryLoadedEvent event) {
        // New history reloads the event list and, for clients, the chat-then-vault chain; the
        // refresh flag is cleared so onResume does not reload again.
        getLoaderManager().restartLoader(LOADER_LAST_EVENTS, null, this);
        mAdapter.clearFlagsState();
        if (mUserController.isClient()) {
            getLoaderManager().restartLoader(ActivityUtils.LOADER_CHAT_EVENTS, null, this);
        }
        PrefsUtils.setNeedUpdateContactDashboard(false);
    }

    @Subscribe
    public void onPubNubEventHappened(PubNubEvent event) {
        // A PubNub event reloads the event list only, not the client chat and vault chain.
        getLoaderManager().restartLoader(LOADER_LAST_EVENTS, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_LAST_EVENTS) {
            // Builds a paged URI for this relationship's history; "CONTACT_ACTION" is passed as
            // the selection argument with a null selection.
            Uri uri = AoContract.ConverseHistoryListContract.buildRelHistoryUri(mRelationshipId, String.valueOf(mCurrentPage));
            return new CursorLoader(getActivity(),
                    uri,
                    null,
                    null,
                    new String[]{"CONTACT_ACTION"},
                    null);
        } else {
            // Other ids query the whole history table filtered by relation id and type: "T" for
            // the chat loader and "F" for any other id, which is how the vault loader is served.
            Uri uri = AoContract.ConverseHistoryListContract.CONTENT_URI;
            String selection = "relation_id = ? AND type = ?";
            String args2[];
            if (id == ActivityUtils.LOADER_CHAT_EVENTS) {
                args2 = new String[]{mRelationshipId, "T"};
            } else {
                args2 = new String[]{mRelationshipId, "F"};
            }
            return new CursorLoader(getActivity(),
                    uri,
                    null,
                    selection,
                    args2,
                    null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_LAST_EVENTS) {
            mAdapter.swapCursor(cursor);
            // The empty message is shown when the page has no rows and hidden otherwise; its
            // position comes from the global layout listener.
            if (cursor.getCount() > 0) {
                mTvEmptyMessage.setVisibility(View.GONE);
            } else {
                mTvEmptyMessage.setVisibility(View.VISIBLE);
            }
        } else if (loader.getId() == ActivityUtils.LOADER_CHAT_EVENTS) {
            // Any chat history turns chat (1) back on for a client with the chat right; -4 is
            // started either way, so the layout is rebuilt once with both results applied.
            if (cursor != null && cursor.getCount() != 0 && mUserController.canDoTextChat()) {
                mDisabledContactActions.remove(ContactActionsLayout.TEXT_CHAT);
            }
            getLoaderManager().restartLoader(ActivityUtils.LOADER_VAULT_EVENTS, null, this);
        } else if (loader.getId() == ActivityUtils.LOADER_VAULT_EVENTS) {
            // Any file history turns the vault (5) back on unless vault access is none; the action
            // layout and the first list row are then redrawn from the updated set.
            if (cursor != null && cursor.getCount() != 0 && !mUserController.isVaultAccessTypeNo()) {
                mDisabledContactActions.remove(ContactActionsLayout.VAULT);
            }
            mCalLinear.recreateLayout(mDisabledContactActions);
            mAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the event list holds a cursor, so only its reset clears the adapter.
        if (loader.getId() == LOADER_LAST_EVENTS) {
            mAdapter.swapCursor(null);
        }
    }


    @Override
    public void updateEvents(boolean isEmpty) {
        // Callback of the delete-email interface; isEmpty is not used, and the whole list is
        // redrawn.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void receiveMessageDeletedEvent(@NonNull String messageId) {
        // A deleted message reloads the event list and, for clients, the chat chain, which also
        // recomputes the chat and vault actions.
        getLoaderManager().restartLoader(LOADER_LAST_EVENTS, null, this);
        if (mUserController.isClient()) {
            getLoaderManager().restartLoader(ActivityUtils.LOADER_CHAT_EVENTS, null, this);
        }
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        // Asks the base fragment to show the internet state bar for this screen.
        return true;
    }

    @Override
    protected boolean shouldShowActionBarSubtitle() {
        // Asks the base fragment to show an action bar subtitle for this screen.
        return true;
    }
}
