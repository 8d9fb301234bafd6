/*
 * Shows the notifications conversation history as a paged list, with filter tabs, search with
 * saved recent queries, pull-to-refresh and item flagging. The list is filled from one of two
 * sources. Normal browsing goes through a CursorLoader keyed by page number. Search goes through a
 * one-off AoAsyncQueryHandler query. Both hand their cursor to swapListCursor, and isSearching
 * decides which source's results are shown. Event-bus events, a PubNub publish subject, activity
 * results and delegate callbacks all end in reloadEvents or restartLoader, which share
 * mCurrentPage and mustScrollToTop with the loader callbacks.
 */
package com.fenvonia.ao.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatActivity;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegate;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.FilterDialog;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailActivity;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.PubNubEvent;
import com.fenvonia.ao.eventbus.UpdateNoteEvent;
import com.fenvonia.ao.eventbus.UrlNotFoundEvent;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.converse.UpdateEventResult;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.provider.BaseAsyncQueryListener;
import com.fenvonia.ao.pubnub.models.NotifyContactAndDashboardListsPubnubEvent;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.adapters.BaseConverseListAdapter;
import com.fenvonia.ao.ui.adapters.ConverseListAdapter;
import com.fenvonia.ao.ui.adapters.OnUpdateItemFlagListener;
import com.fenvonia.ao.ui.fragments.base.BaseVersionCheckerFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.filters.FilterState;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DashboardTabFragment extends BaseVersionCheckerFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        OnUpdateItemFlagListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        FilterDialog.OnDashboardFilterChangedListener,
        SwipeRefreshLayout.OnRefreshListener,
        ConverseHistoryDeleteEmailDelegate.ConverseHistoryDeleteEmail,
        AbsListView.OnScrollListener {

    /**
     * Bundle keys that restartLoader writes and onCreateLoader reads back to choose the page and
     * whether to jump to the top once data arrives.
     */
    private static final String ARG_PAGE_NUMBER = "page_number";
    private static final String ARG_SCROLL_TO_TOP = "scroll_to_top";
    private static final String TAG = "DashboardTabFragment";
    /**
     * Created in onCreate and released in onDestroy; handles delete confirmation and deletion for
     * long-pressed rows, and learns the connection state from
     * onConnectedState/onDisconnectedState.
     */
    private ConverseHistoryDeleteEmailDelegate converseHistoryDeleteEmailDelegate;

    /**
     * Child index of the flagged button inside mFiltersGroup; initFilterTabs removes the child at
     * this index when the user may not flag notifications.
     */
    private static final int FLAGGED_TAB_POSITION = 2;

    private ImageView mIvFilter;
    private RadioGroup mFiltersGroup;
    private RadioButton mRbRecent;
    private RadioButton mRbMissed;
    private RadioButton mRbFlagged;

    private ListView mListView;
    private TextView mEmptyMessage;

    private BaseConverseListAdapter mAdapter;
    /**
     * Stays true until a history-loaded event or a PubNub list notification arrives; while true,
     * an empty loader result does not show the empty message, so it does not flash before the
     * first load.
     */
    private boolean mBeforeLoad = true;
    /**
     * Page last requested through the loader; onCreateLoader resets it from the loader bundle and
     * onScroll advances it, and reloads reuse it to refresh the page in view.
     */
    private int mCurrentPage;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Shared by all three filter radio buttons; a RadioGroup switch calls it for both the button
     * turning off and the one turning on, so only the checked call does work.
     */
    private CompoundButton.OnCheckedChangeListener filterCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checks made while the fragment is not visible are ignored, so they neither change
            // filter state nor start a load.
            if (!isVisible()) {
                return;
            }

            if (isChecked) {
                // Leaves search mode first, because onLoadFinished drops loader results while
                // isSearching is true.
                resetSearchView();
                mEmptyMessage.setVisibility(View.GONE);

                switch (buttonView.getId()) {
                    case R.id.rbtn_filter_all:
                        FiltersStateManager.getInstance().showAll("RELATIONSHIP_TYPE_NOTIFICATIONS");
                        break;
                    case R.id.rbtn_filter_missed:
                        FiltersStateManager.getInstance().showMissed("RELATIONSHIP_TYPE_NOTIFICATIONS");
                        break;
                    case R.id.rbtn_filter_flagged:
                        FiltersStateManager.getInstance().showFlagged("RELATIONSHIP_TYPE_NOTIFICATIONS");
                        break;
                    default:
                        break;
                }
                // Each filter switch reloads from page 0 and scrolls to the top, since the old
                // position belongs to the previous filter.
                restartLoader(0,true);
            }
        }
    };
    /**
     * Set by both the loader path and the search path; whichever result arrives next with rows
     * jumps to the first row and clears the flag, so the jump happens once.
     */
    private boolean mustScrollToTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment passes itself as both host and callback, so deletions come back through
        // receiveMessageDeletedEvent; onAttach here pairs with onDetach in onDestroy.
        converseHistoryDeleteEmailDelegate = new ConverseHistoryDeleteEmailDelegate(this, mLocalisationManager, this);
        converseHistoryDeleteEmailDelegate.onAttach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks notifications as the picked relationship type in preferences before any view
        // setup.
        PrefsUtils.setPickedRelationshipType("RELATIONSHIP_TYPE_NOTIFICATIONS");
        // Views must be looked up first, because every later step uses the fields this fills.
        findViews(view);
        // Runs before setListeners, so the initial check of the "all" button does not reach
        // filterCheckedChangeListener and start a load.
        initFilterTabs();
        setListeners();
        initBottomBar(view);
        applyTheme(null);
        // Subscribes here and clears in onDestroyView, so each created view gets a new
        // CompositeDisposable.
        addRemoveRelationshipEventsHandler();
    }

    private void findViews(View view) {
        mEmptyMessage = (TextView) view.findViewById(R.id.tv_result_empty_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        mListView = (ListView) view.findViewById(R.id.list_dashboard);
        mFiltersGroup = (RadioGroup) view.findViewById(R.id.rg_history_groups);
        mRbFlagged = (RadioButton) view.findViewById(R.id.rbtn_filter_flagged);
        mRbMissed = (RadioButton) view.findViewById(R.id.rbtn_filter_missed);
        mRbRecent = (RadioButton) view.findViewById(R.id.rbtn_filter_all);
    }

    private void setListeners() {
        mListView.setOnScrollListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mRbRecent.setOnCheckedChangeListener(filterCheckedChangeListener);
        mRbMissed.setOnCheckedChangeListener(filterCheckedChangeListener);
        mRbFlagged.setOnCheckedChangeListener(filterCheckedChangeListener);
    }

    private void addRemoveRelationshipEventsHandler() {
        // The subject comes from the application's dependency module; events are moved to the main
        // thread because the handler touches the adapter and list views.
        PublishSubject<NotifyContactAndDashboardListsPubnubEvent> notifyContactListPublishSubject = AOApplication
                .getApplication(getContext())
                .getCompatDIModule()
                .getNotifyContactListPublishSubject();

        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(
                notifyContactListPublishSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifyContactAndDashboardListsPubnubEvent -> updateContactListPubnubSubject(notifyContactAndDashboardListsPubnubEvent)));
    }

    /**
     * Treats a PubNub list notification like a history load: marks data as loaded, drops pending
     * flag state in the adapter, and reloads the current page without scrolling.
     */
    private void updateContactListPubnubSubject(NotifyContactAndDashboardListsPubnubEvent event) {
        mBeforeLoad = false;
        mAdapter.clearFlagsState();
        reloadEvents(mCurrentPage, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The adapter needs the host activity as a BaseActivity and this fragment as its flag
        // listener; onStartItemFlagUpdate receives its flag requests.
        mAdapter = new ConverseListAdapter((BaseActivity) getActivity(), this);
        mListView.setAdapter(mAdapter);

        // Starts the first load of page 0 without scrolling.
        restartLoader(0, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The preference flag asks for a reload the next time the screen returns; it is cleared
        // after the restart so one request leads to one reload.
        if (PrefsUtils.needUpdateDashboard() == true) {
            restartLoader(0, false);
            PrefsUtils.setNeedUpdateDashboard(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        converseHistoryDeleteEmailDelegate.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case ActivityUtils.REQUEST_CODE_DIALOG_DELETE_EMAIL:
                // This branch fires on the dialog's RESULT_OK (1), not on Activity.RESULT_OK (-1).
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    converseHistoryDeleteEmailDelegate.deleteEmail();
                }
                break;
            // A details screen that finished with RESULT_OK may have changed the item, so the
            // current page is reloaded in place.
            case ActivityUtils.REQUEST_CODE_ITEM_DETAILS:
                if (resultCode == Activity.RESULT_OK) {
                    reloadEvents(mCurrentPage, false);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the PubNub subscription with the view, so events no longer reach views that are
        // gone.
        mCompositeDisposable.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is cursor-backed, so getItem returns the cursor moved to the clicked row.
        final Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (cursor != null) {
            final String itemType = cursor.getString(cursor
                    .getColumnIndex("type"));

            String itemIdColumnName = "item_id";
            String itemId = cursor.getString(cursor.getColumnIndex(itemIdColumnName));
            // Rows without a type or item id, and rows of type "M", open nothing and show an error
            // instead.
            if (itemType == null || itemId == null || itemType.equals("M")) {
                showErrorWithoutAction(R.string.n_converse_history_empty_event);
                return;
            }
            // Stores the row title as the picked relationship name before either screen is opened.
            PrefsUtils.setPickedRelationshipName(cursor.getString(cursor
                    .getColumnIndex("title")));
            final Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
            intent.putExtra("item_type", itemType);
            intent.putExtra("ARG_BACK_TO_HISTORY", true);
            intent.putExtra("ARG_ID", itemId);

            Uri uri = null;
            // Map the event type to the kind of details screen it opens
            int state;
            switch (itemType) {
                case "S":
                    state = 0;
                    break;
                case "E":
                    state = 1;
                    break;
                case "R":
                    state = 2;
                    break;
                case "T":
                    state = 3;
                    break;
                case "C":
                    state = 4;
                    break;
                case "F":
                    state = 5;
                    break;
                case "AM":
                    state = 7;
                    break;
                case "CFA":
                    state = 6;
                    break;
                default:
                    state = -1;
                    break;
            }

            // Every URI is built from the adapter's row id, not from itemId, which goes in the
            // ARG_ID extra.
            switch (state){
                case 0:
                case 1:
                case 2:
                    uri = AoContract.MessageLogContract.buildUri(id);
                    intent.setData(uri);
                    break;
                case 4:
                    uri = AoContract.CallLogContract.buildUri(id);
                    intent.setData(uri);
                    break;
                case 5:
                    uri = AoContract.FileAccessLogContract.buildUri(id);
                    intent.setData(uri);
                    break;
                // Type "T" opens a chat for the row's relation id instead of the details screen,
                // and stores that id as the picked relationship.
                case 3:
                    String relationshipId = cursor.getString(cursor
                            .getColumnIndex("relation_id"));
                    PrefsUtils.setPickedRelationshipId(relationshipId);
                    final Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                    chatIntent.putExtra("rel_id", relationshipId);
                    startActivity(chatIntent);
                    break;
                case 7:
                    uri = AoContract.AccountManageLogContract.buildUri(id);
                    intent.setData(uri);
                    break;
                case 6:
                    uri = AoContract.ConvFileAccessLogContract.buildUri(String.valueOf(id));
                    intent.setData(uri);
                    break;
                default:
                    break;
            }
            // The details screen opens for every type except "T"; its result comes back to
            // onActivityResult under REQUEST_CODE_ITEM_DETAILS.
            if (!itemType.equals("T")) {
                startActivityForResult(intent, ActivityUtils.REQUEST_CODE_ITEM_DETAILS);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        // The delegate decides whether a confirmation dialog is shown, and its return value tells
        // the list whether the long press was consumed.
        return converseHistoryDeleteEmailDelegate.displayDeleteConformationDialog(cursor);
    }

    @Override
    public void onStartItemFlagUpdate(String eventType, String eventId, String columnName,
                                      boolean state, String flag) {
        // Sends the flag change to the background service with the stored user name and auth
        // token; the result comes back as an UpdateEventResult event to onItemIndexUpdated.
        AOService.updateItemIndex(getActivity(), PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(), eventType, eventId, columnName, state, flag);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Either filter icon id opens the same dialog; setting this fragment as target returns the
        // chosen states to onFilterStateChanged.
        if (id == R.id.iv_dashboard_action_filters
                || id == R.id.iv_filter) {
            FilterDialog dialog = FilterDialog.newInstance(true);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), FilterDialog.class.getSimpleName());
        }
    }

    @Override
    public void onFilterStateChanged(List<FilterState> filterList) {
        // Applies each returned state for the notifications type, then updates the filter icon to
        // match and reloads from page 0, scrolled to the top.
        for (FilterState state : filterList) {
            FiltersStateManager.getInstance().applyFilters(state.eventType,
                    "RELATIONSHIP_TYPE_NOTIFICATIONS",
                    state.isActive);
        }
        updateFilterViewState();
        reloadEvents(0, true);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult themeResult) {
        ((BaseActivity) getActivity()).applyTheme(themeResult);
        mThemeManager.applyThemeBtnsSequence(mFiltersGroup);
    }


    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lists shorter than 50 rows never page, since 50 is the page size used below. When the
        // last visible row reaches the end, the next page is total / 50; with 100 rows, first
        // visible 90 and 10 visible, 90 + 10 >= 100 asks for page 2.
        if (totalItemCount == 0 || totalItemCount < 50) {
            return;
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Paging follows the active source: search paging advances mSearchCurrentPage, and
            // normal paging restarts the loader.
            if (isSearching) {
                mSearchCurrentPage = totalItemCount / 50;
                sendSearchRequest(mSearchQuery, false);
            } else {
                mCurrentPage = totalItemCount / 50;
                restartLoader(mCurrentPage, false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    @Override
    protected void onDisconnectedState() {
        // Both the delete delegate and the adapter are told about connection changes, so they can
        // react to offline state.
        converseHistoryDeleteEmailDelegate.setInternetConnected(false);
        mAdapter.setConnectionState(false);
    }

    @Override
    protected void onConnectedState() {
        converseHistoryDeleteEmailDelegate.setInternetConnected(true);
        mAdapter.setConnectionState(true);
    }

    private void initFilterTabs() {
        if (!mUserController.canFlagNotification()) {
            mFiltersGroup.removeViewAt(FLAGGED_TAB_POSITION);
        }

        // Starts with the "all" filter selected.
        mFiltersGroup.check(R.id.rbtn_filter_all);
    }

    private void initBottomBar(View view) {
        SearchView searchView = (SearchView) view.findViewById(R.id.sv_dashboard_action_search);
        ImageView logoView = (ImageView) view.findViewById(R.id.iv_dashboard_logo_in_menu);
        TextView quickEmailView = (TextView) view.findViewById(R.id.tv_dashboard_action_quick_email);
        mIvFilter = (ImageView) view.findViewById(R.id.iv_dashboard_action_filters);
        updateFilterViewState();

        mIvFilter.setOnClickListener(this);
        ((BaseActivity) getActivity()).loadLogo(logoView);
        initSearchView(searchView);

        // Opening search hides the logo, the filter icon and, if shown, the quick-email action,
        // and restarts search paging at page 0.
        searchView.setOnSearchClickListener(v -> {
            logoView.setVisibility(View.GONE);
            mIvFilter.setVisibility(View.GONE);
            if (mUserController.canSendQuickEmail()) {
                quickEmailView.setVisibility(View.GONE);
            }
            mSearchCurrentPage = 0;
        });
        // Closing restores those views, with quick email shown only when allowed; returning false
        // lets SearchView do its usual close handling.
        searchView.setOnCloseListener(() -> {
            logoView.setVisibility(View.VISIBLE);
            mIvFilter.setVisibility(View.VISIBLE);
            if (mUserController.canSendQuickEmail()) {
                quickEmailView.setVisibility(View.VISIBLE);
            } else {
                quickEmailView.setVisibility(View.GONE);
            }
            return false;
        });

        if (mUserController.canSendQuickEmail()) {
            quickEmailView.setVisibility(View.VISIBLE);
            quickEmailView.setOnClickListener(v -> {
                // Opens quick email only when READ_CONTACTS is already granted; otherwise it
                // requests that permission under REQUEST_CONTACTS_INVITE and does not open
                // anything.
                if (RequestPermissionHelper.isPermissionGranted(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    startQuickEmail();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, RequestPermissionHelper.REQUEST_CONTACTS_INVITE);
                }
            });
        } else {
            quickEmailView.setVisibility(View.GONE);
        }
    }

    public void startQuickEmail() {
        Intent intent = new Intent(getActivity(), QuickEmailActivity.class);
        startActivity(intent);
    }

    private boolean isSearching;

    private int mSearchCurrentPage;
    private String mSearchQuery;
    private SearchView mSearchView;
    private SimpleCursorAdapter mSuggestionsAdapter;
    private Cursor mSearchCursor;

    /**
     * The fragment owns only cursors from its own search queries; loader cursors are left to the
     * LoaderManager. So the replaced cursor is closed only if it was the search cursor and is not
     * the one just installed.
     */
    private void swapListCursor(Cursor newCursor, boolean fromSearch) {
        Cursor old = mAdapter.swapCursor(newCursor);
        if (old != null && old == mSearchCursor && old != newCursor) {
            old.close();
        }
        // Records the new cursor as owned only when it came from a search, so the next swap knows
        // whether to close it.
        mSearchCursor = fromSearch ? newCursor : null;
    }

    private void initSearchView(SearchView searchView) {
        mSearchView = searchView;
        // Lets the expanded search field take the full bar width instead of the widget's default
        // maximum.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        mSearchView.setOnQueryTextListener(queryTextListener);
        mSearchView.setOnSuggestionListener(mSearchSuggestionsListener);
        String[] from = new String[]{"query_text"};
        int[] to = new int[]{R.id.tv_search_history};
        // Suggestions show the query_text column of saved searches; the cursor is supplied later
        // by onQueryTextChange.
        mSuggestionsAdapter = new SimpleCursorAdapter(getContext(),
                R.layout.list_item_search_history,
                null, from, to, 0);
        mSearchView.setSuggestionsAdapter(mSuggestionsAdapter);

        // SearchView has no public accessor for its text field, so the field is found by the
        // platform resource name.
        int searchId = getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) mSearchView.findViewById(searchId);
        textView.setThreshold(0);
    }

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // The query is stored for later paging, refresh and reload. isSearching is set after
            // the request, which does not read it.
            mSearchQuery = query;
            sendSearchRequest(query, true);
            isSearching = true;
            mSearchView.clearFocus();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Clearing the text leaves search mode and reloads page 0 at the top; the suggestion
            // query below still runs.
            if (newText.isEmpty()) {
                isSearching = false;
                restartLoader(0, true);
            }

            AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(
                    getActivity().getContentResolver(), new BaseAsyncQueryListener() {
                @Override
                public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    mSuggestionsAdapter.changeCursor(cursor);
                }
            });
            // Suggestions are saved HISTORY_SEARCH queries containing the text anywhere, newest
            // first; empty text gives the pattern "%%", which matches every saved query.
            queryHandler.startQuery(AoContract.SearchQueriesContract.buildUri("HISTORY_SEARCH"),
                    null, "query_text LIKE ?",
                    new String[]{"%" + newText + "%"},
                    "_id DESC");
            return true;
        }
    };

    private SearchView.OnSuggestionListener mSearchSuggestionsListener = new android.widget.SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionSelect(int i) {
            // Returning false keeps the widget's default handling of suggestion focus.
            return false;
        }

        @Override
        public boolean onSuggestionClick(int i) {
            Cursor c = (Cursor) mSearchView.getSuggestionsAdapter().getItem(i);
            int index = c.getColumnIndex("query_text");
            String clickedWord = c.getString(index);
            // Submitting the chosen text sends it through onQueryTextSubmit, so a suggestion click
            // runs a full search.
            mSearchView.setQuery(clickedWord, true);
            return true;
        }
    };

    @Subscribe
    public void onConvHistoryLoaded(ConvHistoryLoadedEvent convHistoryLoadedEvent) {
        mBeforeLoad = false;
        mAdapter.clearFlagsState();
        reloadEvents(mCurrentPage, false);
        PrefsUtils.setNeedUpdateDashboard(false);
    }

    /**
     * Routes a reload to the active source; in search mode the page argument is ignored and the
     * stored query is sent again.
     */
    private void reloadEvents(int currentPage, boolean scrollToTop) {
        if (isSearching) {
            sendSearchRequest(mSearchQuery, scrollToTop);
            return;
        }

        mEmptyMessage.setVisibility(View.GONE);
        restartLoader(currentPage, scrollToTop);
    }

    @Subscribe
    public void onPubNubEventHappened(PubNubEvent pubNubEvent) {
        restartLoader(mCurrentPage, false);
    }

    @Subscribe
    public void onItemIndexUpdated(UpdateEventResult updateEventResult) {
        // Flag results are passed to the adapter only when isDashboardFragment() reports true.
        if (isDashboardFragment()) {
            mAdapter.completeItemFlagUpdating(updateEventResult);
        }
    }

    @Subscribe
    public void onItemNoteUpdated(UpdateNoteEvent updateNoteEvent) {
        mAdapter.completeItemNoteUpdating(updateNoteEvent);
    }

    @Override
    public void onRefresh() {
        long timestamp = PrefsUtils.getConvTimestamp();
        if (timestamp != 0) {
            if (isSearching) {
                mSwipeRefreshLayout.setRefreshing(false);
                sendSearchRequest(mSearchQuery, false);
            } else {
                ConverseHistoryService.refreshEvents(getActivity());
                PrefsUtils.setNeedUpdateDashboard(false);
            }
        } else {
            Log.w(TAG, "Called refresh history before first loading");
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent errorEvent) {
        mSwipeRefreshLayout.setRefreshing(false);
        super.onNetworkConnectionError(errorEvent);
    }

    @Override
    public void onRequestFailed(FailedResultEvent failedResultEvent) {
        mSwipeRefreshLayout.setRefreshing(false);
        super.onRequestFailed(failedResultEvent);
    }

    @Override
    public void onUrlNotFoundError(UrlNotFoundEvent urlNotFoundEvent) {
        super.onUrlNotFoundError(urlNotFoundEvent);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void sendSearchRequest(String query, boolean isNeedToScrollToTop) {
        // Stored in the shared field so the async callback, which runs later, knows whether to
        // jump to the top.
        mustScrollToTop = isNeedToScrollToTop;
        query = query.trim();
        // Every call saves the trimmed query as a recent search, including calls from paging,
        // refresh and reloads.
        saveAsRecentSearchQuery(query);
        Uri uri = AoContract.ConverseHistoryListContract
                .buildUri(PrefsUtils.getSoloRelId(),
                        String.valueOf(mSearchCurrentPage));
        AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(
                getActivity().getContentResolver(), new BaseAsyncQueryListener() {
            @Override
            public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                Log.d(TAG, "onQueryComplete");
                // Installs the result as a search-owned cursor, so the next swap closes it.
                swapListCursor(cursor, true);
                if (mustScrollToTop) {
                    mustScrollToTop = false;
                    mListView.setSelection(0);
                }
            }
        });
        queryHandler.startQuery(uri, null,
                null, new String[]{
                        "RELATIONSHIP_TYPE_NOTIFICATIONS",
                        query, String.valueOf(true)
                }, null);
    }

    private void saveAsRecentSearchQuery(String query) {
        // Saved under the HISTORY_SEARCH tag, which onQueryTextChange uses to read suggestions
        // back.
        ContentValues values = new ContentValues();
        values.put("query_text", query);
        values.put("search_tag",
                "HISTORY_SEARCH");

        AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(
                getActivity().getContentResolver());
        queryHandler.startInsert(AoContract.SearchQueriesContract.CONTENT_URI, values);
    }

    private void resetSearchView() {
        // Clears the search flag before clearing the text, so the empty-text callback and later
        // loader results are treated as normal browsing.
        isSearching = false;
        mSearchView.setQuery("", false);
        mSearchView.clearFocus();
        mSearchView.setIconified(true);
    }

    private void restartLoader(int page, boolean scrollToTop) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_PAGE_NUMBER, page);
        arguments.putBoolean(ARG_SCROLL_TO_TOP, scrollToTop);
        // Always uses loader id 0, so each call replaces any running load; the page and scroll
        // flag reach onCreateLoader through the bundle.
        getLoaderManager().restartLoader(0, arguments, this);
    }

    private void updateFilterViewState() {
        // Guards calls made before initBottomBar has found the filter icon.
        if (mIvFilter == null) {
            return;
        }
        mIvFilter.setImageResource(
                FiltersStateManager.getInstance().isDashboardHistoryFilterDefault(
                        "RELATIONSHIP_TYPE_NOTIFICATIONS") ?
                        R.drawable.ic_filter_default : R.drawable.ic_filter_active);
        // Hides the icon only when the user can make no system calls, no text chat, no messages
        // and has vault access type "no"; nothing here shows it again.
        if (!mUserController.canDoSystemCalls() && !mUserController.canDoTextChat()
                && !mUserController.canSendMessage() && mUserController.isVaultAccessTypeNo()) {
            mIvFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Defaults to page 0 without scrolling when the loader is created without a bundle.
        mCurrentPage = 0;
        mustScrollToTop = false;
        if (args != null) {
            mCurrentPage = args.getInt(ARG_PAGE_NUMBER);
            mustScrollToTop = args.getBoolean(ARG_SCROLL_TO_TOP);
        }
        Uri uri = AoContract.ConverseHistoryListContract
                .buildUri(PrefsUtils.getSoloRelId(), String.valueOf(mCurrentPage));

        // The relationship type is the only selection argument; the URI carries the solo
        // relationship id and page.
        String[] args2 = new String[]{"RELATIONSHIP_TYPE_NOTIFICATIONS"};

        return new CursorLoader(getActivity(), uri, null, null, args2, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results arriving during search are dropped, so a loader restart cannot replace the
        // search results on screen.
        if (!isSearching) {
            mSwipeRefreshLayout.setRefreshing(false);
            swapListCursor(data, false);

            // A non-empty result hides the empty message and performs any pending jump to the top;
            // an empty one shows the message only after the first history load.
            if (data.getCount() > 0) {
                mEmptyMessage.setVisibility(View.GONE);
                if (mustScrollToTop) {
                    mustScrollToTop = false;
                    mListView.setSelection(0);
                }
            } else if (!mBeforeLoad) {
                mEmptyMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only detaches the cursor from the adapter; the loader's cursor is not closed here
        // because the LoaderManager owns it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void updateEvents(boolean flagged) {
        reloadEvents(mCurrentPage, false);
    }

    @Override
    public void receiveMessageDeletedEvent(@NonNull String messageId) {
        reloadEvents(mCurrentPage, false);
    }
}
