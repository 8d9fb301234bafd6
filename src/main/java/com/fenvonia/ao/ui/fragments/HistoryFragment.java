/*
 * Shows the conversation history of the picked relationship as a paged list. Data comes either
 * from a CursorLoader over the history content URI or, while a search is active, from an async
 * query with a "search" selection. Both paths swap cursors into the same adapter, and the
 * isSearching flag decides which path refresh, reload, paging and onLoadFinished take. Filter tabs
 * and the filter dialog update the shared FiltersStateManager and reload from page 0. Taps open
 * details or chat depending on the event type. Long taps and delete confirmations go through the
 * delete-email delegate, and event-bus events refresh flags, notes and the list.
 */
package com.fenvonia.ao.ui.fragments;

import android.content.ContentResolver;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatActivity;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegate;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.FilterDialog;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.UpdateNoteEvent;
import com.fenvonia.ao.eventbus.UrlNotFoundEvent;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.converse.UpdateEventResult;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.provider.BaseAsyncQueryListener;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.adapters.BaseConverseListAdapter;
import com.fenvonia.ao.ui.adapters.ConverseListAdapter;
import com.fenvonia.ao.ui.adapters.OnUpdateItemFlagListener;
import com.fenvonia.ao.ui.fragments.base.BaseRelActionFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.filters.FilterState;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HistoryFragment extends BaseRelActionFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoaderManager.LoaderCallbacks<Cursor>,
        OnUpdateItemFlagListener, AdapterView.OnItemClickListener,
        FilterDialog.OnDashboardFilterChangedListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemLongClickListener, ConverseHistoryDeleteEmailDelegate.ConverseHistoryDeleteEmail {
    private static final String TAG = "HistoryFragment";

    /**
     * Bundle keys written by restartLoader and read back in onCreateLoader.
     */
    private static final String ARG_SCROLL_TO_TOP = "scroll_to_top";
    private static final String ARG_PAGE_NUMBER = "page_number";
    /**
     * Index of the flagged tab inside the radio group; initFilterTabs removes the view at this
     * index when the user cannot flag notifications.
     */
    private static final int FLAGGED_TAB_POSITION = 2;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private TextView mEmptyMessage;
    private BaseConverseListAdapter mAdapter;
    private RadioGroup mFiltersGroup;
    private RadioButton mRbFlagged;
    private RadioButton mRbRecent;
    private RadioButton mRbMissed;
    private ImageView mIvFilter;
    /**
     * Shared by the loader path and the search path: set when a request starts, and cleared once a
     * non-empty result has been scrolled to position 0.
     */
    private boolean mustScrollToTop;
    private String mRelationshipId;
    /**
     * True when the picked relationship is the solo one; it chooses the dialog mode and which
     * default-filter check drives the filter icon.
     */
    private boolean isMyArea;
    private ConverseHistoryDeleteEmailDelegate converseHistoryDeleteEmailDelegate;

    //Pagination:
    private int mCurrentPage;
    /**
     * True after a query is submitted. Refresh, reload and paging then repeat the search, and
     * onLoadFinished ignores loader results so they cannot overwrite search results.
     */
    private boolean isSearching;
    /**
     * Search page index: reset to 0 when the search view opens, and derived from the list size
     * when scrolling reaches the end.
     */
    private int mSearchCurrentPage;
    private String mSearchQuery;
    /**
     * Last cursor a search handed to the adapter, kept so it can be closed when the next search
     * result replaces it.
     */
    private Cursor mSearchCursor;

    //Search:
    private SearchView mSearchView;
    /**
     * Suggestions adapter; its cursor is replaced by the recent-queries lookup on every text
     * change.
     */
    private SimpleCursorAdapter mSuggestionsAdapter;

    private SearchView.OnQueryTextListener mQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // The query is stored so paging and pull-to-refresh can repeat it.
            mSearchQuery = query;
            sendSearchRequest(query, true);
            isSearching = true;
            mSearchView.clearFocus();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Clearing the text leaves search mode and reloads page 0 scrolled to top. Execution
            // still falls through to the suggestions query, where "%%" matches every saved query.
            if (newText.isEmpty()) {
                isSearching = false;
                restartLoader(0, true);
            }

            ContentResolver cr = getActivity().getContentResolver();
            // A new handler is made per keystroke; each result replaces the suggestions cursor.
            AoAsyncQueryHandler mQueryHandler = new AoAsyncQueryHandler(cr, new BaseAsyncQueryListener() {
                @Override
                public void onQueryComplete(int token, Object cookie, Cursor data) {
                    mSuggestionsAdapter.changeCursor(data);
                }
            });

            // Looks up saved queries tagged HISTORY_SEARCH that contain the typed text, newest
            // first by descending _id. For example, typing "inv" matches a saved "invoice".
            mQueryHandler.startQuery(AoContract.SearchQueriesContract.buildUri("HISTORY_SEARCH"),
                    null,
                    "query_text LIKE ?",
                    new String[]{"%" + newText + "%"},
                    "_id DESC");

            return true;
        }
    };

    private SearchView.OnSuggestionListener mSearchSuggestionsListener = new SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionClick(int position) {
            Cursor cursor = (Cursor) mSearchView.getSuggestionsAdapter().getItem(position);
            int index = cursor.getColumnIndex("query_text");
            // Submitting with true routes through onQueryTextSubmit, so picking a suggestion runs
            // the search and saves it again.
            mSearchView.setQuery(cursor.getString(index), true);
            return true;
        }

        @Override
        public boolean onSuggestionSelect(int position) {
            // Returning false leaves selection handling to SearchView's default behaviour.
            return false;
        }
    };

    //END Search

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRelationshipId = PrefsUtils.getPickedRelationshipId();
        // The relationship is read once per creation, and getPickedRelationshipId must not return
        // null here.
        isMyArea = mRelationshipId.equalsIgnoreCase(PrefsUtils.getSoloRelId());
        converseHistoryDeleteEmailDelegate = new ConverseHistoryDeleteEmailDelegate(this, mLocalisationManager, this);
        // The delegate is attached here and detached in onDestroy, so it lives for the fragment's
        // whole lifetime, not just its view's.
        converseHistoryDeleteEmailDelegate.onAttach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        // initFilterTabs checks the "all" tab before setListeners registers the checked-change
        // listener, so that first check does not trigger onCheckedChanged or a loader restart.
        initFilterTabs();
        setListeners();
        applyTheme(null);
    }

    public void findViews(View root) {
        mEmptyMessage = (TextView) root.findViewById(R.id.tv_result_empty_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mListView = (ListView) root.findViewById(R.id.list_history);
        mFiltersGroup = (RadioGroup) root.findViewById(R.id.rg_history_groups);
        mRbFlagged = (RadioButton) root.findViewById(R.id.rbtn_filter_flagged);
        mRbMissed = (RadioButton) root.findViewById(R.id.rbtn_filter_missed);
        mRbRecent = (RadioButton) root.findViewById(R.id.rbtn_filter_all);
    }


    private void setListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mRbRecent.setOnCheckedChangeListener(this);
        mRbMissed.setOnCheckedChangeListener(this);
        mRbFlagged.setOnCheckedChangeListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Load the next page of 50 events once the end of the list is reached
                if (totalItemCount == 0 || totalItemCount < 50) {
                    // Lists shorter than one full page of 50 never trigger paging.
                    return;
                }
                // Fires when the last visible row is the last item. The next page index is total /
                // 50, so 50 rows request page 1 and 120 rows request page 2.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    if (isSearching) {
                        mSearchCurrentPage = totalItemCount / 50;
                        sendSearchRequest(mSearchQuery, false);
                    } else {
                        mCurrentPage = totalItemCount / 50;
                        restartLoader(mCurrentPage, false);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter is built here, after onViewCreated has found the list view, and the first
        // load asks for page 0 without scrolling.
        mAdapter = new ConverseListAdapter((BaseActivity) getActivity(), this);
        mListView.setAdapter(mAdapter);
        restartLoader(0, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is raised elsewhere; it is cleared after reloading so the next resume does not
        // reload again.
        if (PrefsUtils.needUpdateHistoryDashboard()) {
            restartLoader(0, false);
            PrefsUtils.setNeedUpdateHistoryDashboard(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        converseHistoryDeleteEmailDelegate.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the delete-email confirmation dialog deletes the email.
        if(requestCode == ActivityUtils.REQUEST_CODE_DIALOG_DELETE_EMAIL){
            if(resultCode == AlertDialogFragment.RESULT_OK){
                converseHistoryDeleteEmailDelegate.deleteEmail();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // A radio switch calls this once for the button being unchecked and once for the one being
        // checked. Only the checked call hides the empty message and changes the filter state.
        if (isChecked) {
            mEmptyMessage.setVisibility(View.GONE);
        }

        //Toggle filters in singleton state manager
        switch (compoundButton.getId()) {
            case R.id.rbtn_filter_all:
                if (isChecked) {
                    // Filter state is kept per relationship type in the singleton manager, so it
                    // outlives this fragment.
                    FiltersStateManager.getInstance().showAll(PrefsUtils.getPickedRelationshipType());
                }
                break;
            case R.id.rbtn_filter_flagged:
                if (isChecked) {
                    FiltersStateManager.getInstance().showFlagged(PrefsUtils.getPickedRelationshipType());
                }
                break;
            case R.id.rbtn_filter_missed:
                if (isChecked) {
                    FiltersStateManager.getInstance().showMissed(PrefsUtils.getPickedRelationshipType());
                }
                break;
            default:
                break;
        }

        // Each call reloads page 0 scrolled to top and leaves search mode, so a tab switch always
        // shows unsearched results.
        restartLoader(0, true);
        resetSearchView();
    }

    private void resetSearchView() {
        // mSearchView stays null until the options menu has been created.
        if (mSearchView != null) {
            isSearching = false;
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
            // Iconifying collapses the search field back to its icon.
            mSearchView.setIconified(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter:
                // The dialog is told whether this is a shared relationship. The target fragment is
                // set so that filter changes come back through onFilterStateChanged.
                FilterDialog filterDialog = FilterDialog.newInstance(!isMyArea);
                filterDialog.setTargetFragment(this, 0);
                filterDialog.show(getFragmentManager(), FilterDialog.class.getSimpleName());
                break;
        }
    }

    @Override
    public void onStartItemFlagUpdate(String itemId, String itemType, String relationshipId, boolean isFlagged, String note) {
        // Sends the flag and note change to the service with the stored user name and token; the
        // adapter finishes the change when onItemIndexUpdated arrives.
        AOService.updateItemIndex(getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                itemId, itemType, relationshipId, isFlagged, note);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter item is its cursor, positioned at the tapped row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (cursor != null) {
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String itemId = cursor.getString(cursor.getColumnIndex("item_id"));

            // Rows missing a type or item id, and type "M" rows, show an error instead of opening
            // anything.
            if (type == null || itemId == null || type.equals("M")) {
                showErrorWithoutAction(R.string.n_converse_history_empty_event);
                return;
            }

            Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
            intent.putExtra("ARG_ID", itemId);
            intent.putExtra("item_type", type);
            intent.putExtra("ARG_BACK_TO_HISTORY", true);

            // Maps the type code to an index that picks the data URI below. Unknown codes give -1,
            // which leaves the intent without data, and ItemDetailsActivity is still started for
            // them.
            int i;
            switch (type) {
                case "S":
                    i = 0;
                    break;
                case "E":
                    i = 1;
                    break;
                case "R":
                    i = 2;
                    break;
                case "T":
                    i = 3;
                    break;
                case "C":
                    i = 4;
                    break;
                case "F":
                    i = 5;
                    break;
                case "CFA":
                    i = 6;
                    break;
                case "AM":
                    i = 7;
                    break;
                default:
                    i = -1;
            }

            switch (i) {
                case 0:
                case 1:
                case 2:
                    // Types "S", "E" and "R" all use the message log URI built from the list row
                    // id.
                    intent.setData(AoContract.MessageLogContract.buildUri(id));
                    break;
                case 3:
                    // Type "T" makes the row's relation the picked relationship and opens chat
                    // instead; the ItemDetailsActivity intent is skipped further down.
                    String rel_id = cursor.getString(cursor.getColumnIndex("relation_id"));
                    PrefsUtils.setPickedRelationshipId(rel_id);
                    Intent intentTextChat = new Intent(getActivity(), ChatActivity.class);
                    intentTextChat.putExtra("rel_id", rel_id);
                    startActivity(intentTextChat);
                    break;
                case 4:
                    intent.setData(AoContract.CallLogContract.buildUri(id));
                    break;
                case 5:
                    intent.setData(AoContract.FileAccessLogContract.buildUri(id));
                    break;
                case 6:
                    // Unlike the other URIs, this one is built from the id's string form.
                    intent.setData(AoContract.ConvFileAccessLogContract.buildUri(String.valueOf(id)));
                    break;
                case 7:
                    intent.setData(AoContract.AccountManageLogContract.buildUri(id));
                    break;
            }
            if (!type.equals("T")) {
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        // The delegate decides whether to show the delete confirmation, and its result tells the
        // list whether the long click was consumed.
        return converseHistoryDeleteEmailDelegate.displayDeleteConformationDialog(cursor);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        // The result argument is not used; the theme is applied to the filter tab buttons.
        mThemeManager.applyThemeBtnsSequence(mFiltersGroup);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_and_filter, menu);

        MenuItem item = menu.findItem(R.id.action_filters);
        // The filter icon lives in the menu item's action view; its clicks go to onClick.
        mIvFilter = (ImageView) item.getActionView().findViewById(R.id.iv_filter);
        mIvFilter.setOnClickListener(this);
        // The icon state can only be set once the menu exists, which is why updateFilterViewState
        // returns early before this point.
        updateFilterViewState();

        //Search
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen extract editor, for
        // example in landscape.
        mSearchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mSearchView.setOnQueryTextListener(mQueryTextListener);
        mSearchView.setOnSuggestionListener(mSearchSuggestionsListener);
        // Lifting the max width lets the expanded search view span the whole toolbar.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        // Binds the query_text column to tv_search_history; there is no cursor until the first
        // text change.
        mSuggestionsAdapter = new SimpleCursorAdapter(getContext(),
                R.layout.list_item_search_history,
                null,
                new String[]{"query_text"},
                new int[]{R.id.tv_search_history},
                0);
        mSearchView.setSuggestionsAdapter(mSuggestionsAdapter);
        // Opening the search field restarts search paging at page 0.
        mSearchView.setOnSearchClickListener(v-> mSearchCurrentPage = 0);


        // The search view's inner text field is found by its platform resource name so its
        // completion threshold can be set.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView search_text = (AutoCompleteTextView) mSearchView.findViewById(id);
        search_text.setThreshold(0);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Once the menu is destroyed, search mode ends so reloads go back to the loader.
        isSearching = false;
    }

    @Override
    public void onFilterStateChanged(List<FilterState> updatedFilters) {
        // Each changed filter is applied for the current relationship type, then the icon is
        // updated and the list reloads from page 0 scrolled to top.
        for (FilterState filterState : updatedFilters) {
            FiltersStateManager.getInstance().applyFilters(filterState.eventType,
                    PrefsUtils.getPickedRelationshipType(), filterState.isActive);
        }
        updateFilterViewState();
        reloadEvents(0, true);
    }

    @Override
    public void onRefresh() {
        // In search mode the spinner is stopped at once because the search callback never stops
        // it. Otherwise it stops in onLoadFinished or in one of the error callbacks.
        mSwipeRefreshLayout.setRefreshing(true);
        if (isSearching) {
            mSwipeRefreshLayout.setRefreshing(false);
            sendSearchRequest(mSearchQuery, false);
        } else {
            ConverseHistoryService.refreshEvents(getActivity());
            // A service refresh is started, and the dashboard update flag is cleared.
            PrefsUtils.setNeedUpdateDashboard(false);
        }
    }

    @Subscribe
    public void onItemIndexUpdated(UpdateEventResult event) {
        // The adapter finishes the pending flag change that onStartItemFlagUpdate began.
        mAdapter.completeItemFlagUpdating(event);
    }

    @Subscribe
    public void onItemNoteUpdated(UpdateNoteEvent event) {
        mAdapter.completeItemNoteUpdating(event);
    }

    @Subscribe
    public void onConvHistoryLoaded(ConvHistoryLoadedEvent event) {
        // After the service loads history, the current page is reloaded and the adapter's pending
        // flag states are cleared. The history flag is also cleared so onResume does not reload
        // again.
        reloadEvents(mCurrentPage, false);
        mAdapter.clearFlagsState();
        PrefsUtils.setNeedUpdateHistoryDashboard(false);
    }

    private void reloadEvents(int page, boolean scrollToTop) {
        if (isSearching) {
            sendSearchRequest(mSearchQuery, scrollToTop);
        } else {
            // The search path leaves the empty message unchanged, because the search callback
            // never updates it.
            mEmptyMessage.setVisibility(View.GONE);
            restartLoader(page, scrollToTop);
        }
    }

    private void initFilterTabs() {
        // Users who cannot flag notifications lose the flagged tab; "all" is always checked as the
        // starting tab.
        if (!mUserController.canFlagNotification()) {
            mFiltersGroup.removeViewAt(FLAGGED_TAB_POSITION);
        }
        mFiltersGroup.check(R.id.rbtn_filter_all);
    }

    private void sendSearchRequest(String keyword, boolean scrollToTop) {
        // Stored in a field because the async callback reads it later.
        mustScrollToTop = scrollToTop;
        // Every search request saves the keyword as a recent query, including paging and refresh
        // repeats.
        saveAsRecentSearchQuery(keyword);
        // Uses the same history URI as the loader, but with the search page index.
        Uri uri = AoContract.ConverseHistoryListContract.buildRelHistoryUri(mRelationshipId,
                String.valueOf(mSearchCurrentPage));
        AoAsyncQueryHandler handler = new AoAsyncQueryHandler(getActivity().getContentResolver(), new BaseAsyncQueryListener() {
            @Override
            public void onQueryComplete(int token, Object cookie, Cursor data) {
                mAdapter.swapCursor(data);
                // The previous search cursor is closed here unless the same object came back.
                if (mSearchCursor != null && mSearchCursor != data) {
                    mSearchCursor.close();
                }
                mSearchCursor = data;
                if (mustScrollToTop) {
                    mustScrollToTop = false;
                    mListView.setSelection(0);
                }
            }
        });
        // The literal selection "search" is passed with the relationship type, the keyword and
        // "false" as its arguments.
        handler.startQuery(uri, null, "search",
                new String[]{PrefsUtils.getPickedRelationshipType(), keyword, String.valueOf(false)},
                null);
    }

    private void saveAsRecentSearchQuery(String keyword) {
        ContentValues params = new ContentValues();
        params.put("query_text", keyword);
        params.put("search_tag", "HISTORY_SEARCH");
        // The insert is tagged HISTORY_SEARCH so the suggestions query in onQueryTextChange finds
        // it.
        AoAsyncQueryHandler asyncQueryHandler = new AoAsyncQueryHandler(getActivity().getContentResolver());
        asyncQueryHandler.startInsert(AoContract.SearchQueriesContract.CONTENT_URI, params);
    }

    private void restartLoader(int page, boolean scrollToTop) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PAGE_NUMBER, page);
        bundle.putBoolean(ARG_SCROLL_TO_TOP, scrollToTop);
        // Loader id 0 is always used, so each call replaces the current loader. onCreateLoader
        // then reads the page and scroll flag from this bundle.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    private void updateFilterViewState() {
        if (mIvFilter == null) {
            return;
        }

        // The icon shows the default image only while the relevant default filter (my area or
        // dashboard) is in place for the current relationship type.
        boolean isDefaultFilterActive = isMyArea
                ? FiltersStateManager.getInstance().isMyAreaHistoryFilterDefault(PrefsUtils.getPickedRelationshipType())
                : FiltersStateManager.getInstance().isDashboardHistoryFilterDefault(PrefsUtils.getPickedRelationshipType());
        mIvFilter.setImageResource(isDefaultFilterActive ? R.drawable.ic_filter_default : R.drawable.ic_filter_active);

        // Hidden when the user can do none of system calls, text chat or sending messages and
        // vault access is "no". Nothing here makes the icon visible again.
        if (!mUserController.canDoSystemCalls() &&
                !mUserController.canDoTextChat() &&
                !mUserController.canSendMessage() &&
                mUserController.isVaultAccessTypeNo()) {
            mIvFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        // Stops the spinner left running by onRefresh before the base class handles the error.
        mSwipeRefreshLayout.setRefreshing(false);
        super.onNetworkConnectionError(event);
    }

    @Override
    public void onRequestFailed(FailedResultEvent event) {
        mSwipeRefreshLayout.setRefreshing(false);
        super.onRequestFailed(event);
    }

    @Override
    public void onUrlNotFoundError(UrlNotFoundEvent event) {
        super.onUrlNotFoundError(event);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDisconnectedState() {
        // Passes the connection state to both the adapter and the delete delegate.
        mAdapter.setConnectionState(false);
        converseHistoryDeleteEmailDelegate.setInternetConnected(false);
    }

    @Override
    protected void onConnectedState() {
        mAdapter.setConnectionState(true);
        converseHistoryDeleteEmailDelegate.setInternetConnected(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With no args, page 0 is used without scrolling. For example, restartLoader(2, false)
        // builds the history URI for page "2".
        mCurrentPage = args != null ? args.getInt(ARG_PAGE_NUMBER) : 0;
        mustScrollToTop = args != null && args.getBoolean(ARG_SCROLL_TO_TOP);
        Uri uri = AoContract.ConverseHistoryListContract.buildRelHistoryUri(mRelationshipId,
                String.valueOf(mCurrentPage));
        // No selection is given; the relationship type is the only selection argument.
        return new CursorLoader(getActivity(), uri, null, null,
                new String[]{PrefsUtils.getPickedRelationshipType()}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive while searching are dropped, so the search cursor stays in the
        // adapter.
        if (!isSearching) {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.swapCursor(data);
            // The empty message is shown only when the loaded page has no rows.
            if (data.getCount() > 0) {
                mEmptyMessage.setVisibility(View.GONE);
                if (mustScrollToTop) {
                    mListView.setSelection(0);
                    mustScrollToTop = false;
                }
            } else {
                mEmptyMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the loader cursor when the loader is reset.
        mAdapter.swapCursor(null);
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void updateEvents(boolean onRefresh) {
        // The onRefresh argument is ignored; this only redraws the existing rows.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void receiveMessageDeletedEvent(@NonNull String messageId) {
        // After the delegate reports a deleted message, the current page is reloaded, or the
        // search is repeated when one is active.
        reloadEvents(mCurrentPage, false);
    }
}
