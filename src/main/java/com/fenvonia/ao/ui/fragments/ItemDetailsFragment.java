/*
 * Shows the details of one history item, picked by the "item_type" argument: message items ("S",
 * "E"), recordings ("R"), calls ("C"), vault file access entries ("F", "CFA", "D") or
 * office-management entries ("AM"). onCreate reads the arguments and attaches the injected
 * presenter, onCreateView inflates one layout per type, and onActivityCreated starts a cursor
 * loader on the "_uri" argument. That loader's onLoadFinished marks the row read and hands its
 * last row to one apply*Data method, which fills the views and passes files and ids to the
 * presenter. The presenter answers through the ItemDetailsView callbacks further down, while
 * clicks, dialog results and event-bus events call back into it or restart the loader. Fields such
 * as mRelId, mConverseId, mConverseType and the two preview adapters are set by the apply methods
 * and read later, so they only hold data once the first load has finished.
 */
package com.fenvonia.ao.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegate;
import com.fenvonia.ao.clean_architecture.presentation.di.module.item_details.ItemDetailsModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ItemDetailsPresenter;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ItemDetailsView;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ReplyEmailBootomActionsDiaolg;
import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipient;
import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipientAdapter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileVersioned;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.DeleteVersionedFileBottomActionsDialog;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipRestoredEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.UserRestoredEvent;
import com.fenvonia.ao.eventbus.vaultevents.FileAccessHistoryUpdateEvent;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.VaultFileTypes;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.TransferVaultFilesActivity;
import com.fenvonia.ao.ui.adapters.PreviewAdapter;
import com.fenvonia.ao.ui.adapters.preview.PreviewRecyclerViewAdapter;
import com.fenvonia.ao.ui.adapters.preview.PreviewViewHolder;
import com.fenvonia.ao.ui.delegate.TransferFilesToVaultDelegate;
import com.fenvonia.ao.ui.fragments.base.BaseFileShareFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.ui.views.HorizontalListView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.Constants;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.MimeTypes;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.SystemFeatureController;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.Utils;
import com.fenvonia.ao.utils.eventdescriptor.EventDescriptor;
import com.fenvonia.ao.utils.item_decorations.DividerItemDecoration;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;
import com.google.common.base.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the listener for its own buttons, the horizontal preview
 * list, the e-sign accept/reject controls and the delete-email delegate, so most outside callbacks
 * end in a short hand-off to mPresenter.
 */
public class ItemDetailsFragment extends BaseFileShareFragment implements EventDescriptor.Keys,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        ItemDetailsView,
        ConverseHistoryDeleteEmailDelegate.ConverseHistoryDeleteEmail, PreviewAdapter.OnESignStatusChangeListener, PreviewViewHolder.OnESignStatusChangeListener, PreviewRecyclerViewAdapter.OnPreviewActionListener {

    /**
     * Log tag, used when a vault transfer button is pressed with no previews loaded.
     */
    private static final String TAG = "ItemDetailsFragment";
    /**
     * Bundle key under which applyCallData passes the relationship id to recipientListLoader's
     * onCreateLoader.
     */
    private static final String ARG_RELATIONSHIP_ID = "relationship_id";

    /**
     * Injected in onCreate through the item-details component; it is attached there and detached
     * in onDestroy, so view callbacks only arrive between those two points.
     */
    @Inject
    ItemDetailsPresenter mPresenter;

    /**
     * Created in onAttach and released in onDetach; it runs "move to vault" transfers and gets the
     * matching activity results forwarded from onActivityResult.
     */
    private TransferFilesToVaultDelegate mTransferFilesToVaultDelegate;
    /**
     * Created in onCreate and detached in onDestroy; it shows the delete-email confirmation,
     * deletes by mConverseId and is told about connectivity changes.
     */
    private ConverseHistoryDeleteEmailDelegate delegate;
    private View mRoot;
    /**
     * Layout chosen in onCreateView; onConnectedState and onDisconnectedState compare it with the
     * call layout, which is the only one whose call button they toggle.
     */
    private int mLayoutId;
    /**
     * Starts as the picked relationship from preferences, then each apply method replaces it with
     * the relationship of the loaded row, or with null when applyMyOfficeData finds no
     * relationship.
     */
    private String mRelId;
    private String mRelType;
    private String mParentFolderId;
    /**
     * Id of the conversation the item belongs to: the message or event id for messages, recordings
     * and calls, the associated conversation for "CFA" entries and the history id for other file
     * entries.
     */
    private String mConverseId;
    private String mConverseType;
    private String mItemType;
    private String mMsgType;
    /**
     * Call role from the "event_role" column, set only by applyCallData and read by
     * recipientListLoader to decide whether the user's own name leads the non-participant list.
     */
    private String mCallRole;
    /**
     * Note text as last loaded; onDetach saves the note only when the edited text, trimmed,
     * differs from this value.
     */
    private String mNotesText;
    private EventDescriptor mEventDescriptor;
    /**
     * List adapter used by recording, call and file items; message items leave it null and use
     * previewRecyclerViewAdapter, and several callbacks pick the adapter by checking which one is
     * non-null.
     */
    private PreviewAdapter mPreviewAdapter;
    private RecyclerView rvPreview;
    /**
     * From the "ARG_BACK_TO_HISTORY" argument; applyFileAccessData shows the action row only when
     * it is set.
     */
    private boolean mBackToHistory;
    /**
     * Filled by applyCallData from the "receivers" column and turned into display names by
     * recipientListLoader, so both lists are cleared before each refill.
     */
    private ArrayList<String> mParticipants = new ArrayList<>();
    private ArrayList<String> mNonParticipants = new ArrayList<>();

    /**
     * Source URI of the details loader; updateFileInfo points it at another vault file before
     * restarting the loader.
     */
    private Uri mUri;
    /**
     * Id returned by the apply method for the loaded row; it starts from the "ARG_ID" argument and
     * gates note saving in onDetach.
     */
    private String mItemId;
    private EditText mEtEventNotes;
    private Button mBtnMoveToVault;

    private String mFileName;
    /**
     * Relationship display name found by applyMyOfficeData; the open-relationship and open-user
     * actions copy it into preferences when it is non-null.
     */
    private String mRelationForDisplayName;
    /**
     * Both flags come from arguments read on each file-access load and are also handed to the
     * presenter.
     */
    private boolean openFromVault;
    private boolean openFromVersionHistory;
    /**
     * True when the call's "answered_ind" is "Y" or "P"; it controls the call header, the duration
     * row and the non-participant text.
     */
    private boolean isAnswered;
    /**
     * True between onResume and onPause; receiveMessageDeletedEvent shows its dialog straight away
     * only while this is set.
     */
    private boolean isFragmentVisibleForUser;
    /**
     * Set when the displayed message is reported deleted while the dialog could not be shown;
     * onStart shows the dialog on the next start.
     */
    private boolean isEmailDeleted;
    private BaseActivity mActivity;
    private ESignRecipientAdapter eSignRecipientAdapter;
    private RecyclerView rvESignInfo;
    /**
     * Horizontal recycler adapter for message attachments, created on every message load and fed
     * by the presenter through addAttachedFiles, updateFiles and updateFile.
     */
    private PreviewRecyclerViewAdapter previewRecyclerViewAdapter;
    /**
     * Built in onActivityCreated for message items only, and added once to the e-sign recipient
     * list.
     */
    private DividerItemDecoration dividerItemDecoration;

    /**
     * Walks every row of the members cursor and maps "user_name" to "personal_name"; when a user
     * name appears twice, the later row's name wins. An empty cursor gives an empty map, and the
     * cursor is left open because the loader manages it.
     */
    private HashMap<String, String> getUsersMapFromCursor(Cursor cursor) {
        HashMap<String, String> participants = new HashMap<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String userName = cursor.getString(cursor.getColumnIndex("user_name"));
            String personalName = cursor.getString(cursor.getColumnIndex("personal_name"));
            participants.put(userName, personalName);
            cursor.moveToNext();

        }
        return participants;
    }

    /**
     * Looks the member up in the map and falls back to the text before the first ":" of the raw
     * member string; for example an unmapped "u1:abc" shows as "u1".
     */
    private String memberName(HashMap<String, String> participantsMap, String member) {
        String name = participantsMap.get(member);
        return name != null ? name : member.split(":")[0];
    }

    /**
     * Loader 0: loads the item row from mUri and drives the whole screen; it is restarted whenever
     * the item changes, so all of its apply steps must cope with running again on the same views.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mEventDetailsLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle data) {
            // mUri is read when the loader is created, so changing mUri only takes effect through
            // restartLoader, as updateFileInfo does.
            Uri uri = mUri;
            return new CursorLoader(mActivity, uri, null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

            if (cursor.getCount() > 0) {
                // get last cursor to access latest data
                cursor.moveToLast();

                // Read flag and relationship id are taken from the last row before the
                // type-specific method runs.
                String readFlag = cursor.getString(cursor.getColumnIndex("read"));
                String relId = cursor.getString(cursor.getColumnIndex("relationship_id"));

                String relName;
                // A cursor without a "display_name" column gets -1 from getColumnIndex, and then
                // the localised "my office" label stands in for the name.
                if (cursor.getColumnIndex("display_name") != (-1))
                    relName = cursor.getString(cursor.getColumnIndex("display_name"));
                else
                    relName = getLocalisedString(R.string.nav_my_office);

                // Saves the row's relationship id and name under the bucket of the currently
                // picked relationship type; any other type, such as "RELATIONSHIP_TYPE_MY_OFFICE",
                // matches no case and only gets the general id stored below.
                switch (PrefsUtils.getPickedRelationshipType()) {
                    case "RELATIONSHIP_TYPE_ALL":
                    case "RELATIONSHIP_TYPE_NOTIFICATIONS":
                        PrefsUtils.setPickedRelationshipNotificationId(relId);
                        PrefsUtils.setPickedRelationshipNotificationName(relName);
                        break;
                    case "RELATIONSHIP_TYPE_TEAMS":
                        PrefsUtils.setPickedRelationshipTeamsId(relId);
                        PrefsUtils.setPickedRelationshipTeamsName(relName);
                        break;
                    case "RELATIONSHIP_TYPE_COLLEAGUES":
                        PrefsUtils.setPickedRelationshipColleaguesId(relId);
                        PrefsUtils.setPickedRelationshipColleaguesName(relName);
                        break;
                    case "RELATIONSHIP_TYPE_CLIENTS":
                        PrefsUtils.setPickedRelationshipClientsId(relId);
                        PrefsUtils.setPickedRelationshipClientsName(relName);
                        break;
                }

                PrefsUtils.setPickedRelationshipId(relId);

                // A row without a note holds null, which the field shows as empty text.
                mNotesText = Strings.nullToEmpty(cursor.getString(cursor.getColumnIndex("notes")));
                mEtEventNotes.setText(mNotesText);

                // Each item type maps to one apply method, which fills the views and returns the
                // id used for read marking and note saving; an unlisted type leaves id null, so
                // nothing is marked read.
                String id = null;
                switch (mItemType) {
                    case "S":
                    case "E":
                        id = applyMessageData(cursor);
                        break;
                    case "R":
                        id = applyRecordData(cursor);
                        break;
                    case "C":
                        id = applyCallData(cursor);
                        break;
                    case "F":
                    case "CFA":
                    case "D":
                        id = applyFileAccessData(cursor, mItemType);
                        break;
                    case "AM":
                        id = applyMyOfficeData(cursor);
                        break;
                }

                mItemId = id;
                // An unread row ("N") with a known id is marked read on the server, and the
                // conversation history totals are then updated; a row already read, or one with an
                // empty id, causes no request.
                if ("N".equals(readFlag) && !TextUtils.isEmpty(id)) {
                    AOService.updateItemIndex(mActivity, PrefsUtils.getSystemUserName(),
                            PrefsUtils.getUserAuthToken(), mItemType, id, "read", true, relId);
                    UserController.updateConverseHistoryTotals(getActivity());
                }
            } else if (("F".equals(mItemType)
                    || "D".equals(mItemType))
                    && cursor.getCount() == 0) {
                // A file entry that has no local row yet makes the code request its access history
                // for the vault file id held in mUri; onFileAccessHistoryUpdated restarts this
                // loader when a FileAccessHistoryUpdateEvent arrives.
                String vaultFileId = AoContract.FileAccessLogContract.getVaultFileId(mUri);
                AOService.getVaultFileAccessHist(getActivity(), PrefsUtils.getSystemUserName(),
                        PrefsUtils.getUserAuthToken(), mRelId, vaultFileId);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Loader 1: started only by applyCallData for multi-party calls, it reads the relationship's
     * members so that participant user names can be shown as personal names.
     */
    private LoaderManager.LoaderCallbacks<Cursor> recipientListLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The relationship id comes from the args bundle built in applyCallData; the query
            // keeps only rows with "managed = 0" and aliases relationship_id as _id.
            String relationshipId = args.getString(ARG_RELATIONSHIP_ID);
            Uri relationMembersUriById = AoContract.RelationshipMembersContract.buildRelationMembersUri(relationshipId, false);
            return new CursorLoader(mActivity, relationMembersUriById, new String[]{"relationship_id as _id", "*"}, "managed = 0", null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // An empty member list leaves the participant texts untouched.
            if (cursor.getCount() > 0) {
                HashMap<String, String> participantsMap = getUsersMapFromCursor(cursor);
                StringBuilder participantsBuilder = new StringBuilder();
                StringBuilder nonParticipantsBuilder = new StringBuilder();
                // Joins participant names with ", ", using memberName so unknown users fall back
                // to the part before ":"; with no participants the text is "None".
                if (mParticipants.size() > 0) {
                    participantsBuilder.append(memberName(participantsMap, mParticipants.get(0)));
                    for (int i = 1; i < mParticipants.size(); i++) {
                        participantsBuilder.append(", ");
                        participantsBuilder.append(memberName(participantsMap, mParticipants.get(i)));
                    }
                } else {
                    participantsBuilder.append("None");
                }

                // When the user received the call ("R") and it was not answered, the user's own
                // personal name comes first in the non-participant text, followed by ", ".
                if (mCallRole.equals("R") && !isAnswered) {
                    nonParticipantsBuilder.append(PrefsUtils.getUserPersonalName());
                    nonParticipantsBuilder.append(", ");
                }
                // Only the first non-participant is dropped when missing from the map, while later
                // ones fall back to the part before ":"; a separator is added only once the
                // builder holds text. Example: with a name for "u2" but none for "u1" or "u3", the
                // list u1, u2, u3 gives "Name2, u3".
                if (mNonParticipants.size() > 0) {
                    String userName = participantsMap.get(mNonParticipants.get(0));
                    if (userName != null)
                        nonParticipantsBuilder.append(userName);
                    for (int i = 1; i < mNonParticipants.size(); i++) {
                        if (!nonParticipantsBuilder.toString().isEmpty()) {
                            nonParticipantsBuilder.append(", ");
                        }
                        userName = participantsMap.get(mNonParticipants.get(i));
                        if (userName != null)
                            nonParticipantsBuilder.append(userName);
                        else
                            nonParticipantsBuilder.append(mNonParticipants.get(i).split(":")[0]);
                    }
                } else {
                    nonParticipantsBuilder.append("None");
                }
                // Message items write into the opened-by and received-by rows; call items write
                // into the participant rows, where an empty participant list shows the localised
                // "no participants" text in place of "None".
                switch (mItemType) {
                    case "S":
                    case "E":
                        TextView tvOpenedBy = mRoot.findViewById(R.id.tv_opened_by);
                        tvOpenedBy.setText(participantsBuilder.toString());

                        TextView tvReceivedBy = mRoot.findViewById(R.id.tv_received_by);
                        tvReceivedBy.setText(nonParticipantsBuilder.toString());
                        break;
                    case "C":
                        if (mParticipants.size() > 0) {
                            TextView tvParticipants = mRoot.findViewById(R.id.tv_participants);
                            tvParticipants.setText(participantsBuilder.toString());
                        } else {
                            TextView tvParticipants = mRoot.findViewById(R.id.tv_participants);
                            tvParticipants.setText(getLocalisedString(R.string.n_item_details_no_participants));
                        }
                        TextView tvNonParticipants = mRoot.findViewById(R.id.tv_non_participants);
                        tvNonParticipants.setText(nonParticipantsBuilder.toString());
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after onAttach, so mActivity and the transfer delegate already exist here;
        // injection must come before attachView because mPresenter is null until then.
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication()).getApplicationComponent().plusItemDetailsComponent(new ItemDetailsModule()).inject(this);
        mPresenter.attachView(this);
        // "item_type" must be present, because onCreateView, onActivityCreated and onLoadFinished
        // all switch on it or compare it with equals.
        mItemType = getArguments().getString("item_type");
        mBackToHistory = getArguments().getBoolean("ARG_BACK_TO_HISTORY");
        mUri = getArguments().getParcelable("_uri");
        mItemId = getArguments().getString("ARG_ID");
        mEventDescriptor = new EventDescriptor(getActivity());
        // Defaults taken from preferences; the first load overwrites them with the row's own
        // relationship.
        mRelId = PrefsUtils.getPickedRelationshipId();
        mRelType = PrefsUtils.getPickedRelationshipType();

        delegate = new ConverseHistoryDeleteEmailDelegate(this, mLocalisationManager, this);
        delegate.onAttach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, since the cast fails for any other activity; mActivity
        // is later used as the context for loaders, toasts and service calls.
        mActivity = (BaseActivity) context;
        mTransferFilesToVaultDelegate = new TransferFilesToVaultDelegate(this);
        mTransferFilesToVaultDelegate.onAttach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // "S" and "E" share the message layout, "F", "CFA" and "D" share the file layout, and each
        // of the others has a layout of its own.
        switch (mItemType) {
            case "S":
                mLayoutId = R.layout.fragment_item_details_message;
                break;
            case "E":
                mLayoutId = R.layout.fragment_item_details_message;
                break;
            case "C":
                mLayoutId = R.layout.fragment_item_details_call;
                break;
            case "R":
                mLayoutId = R.layout.fragment_item_details_record;
                break;
            case "F":
            case "CFA":
            case "D":
                mLayoutId = R.layout.fragment_item_details_file;
                break;
            case "AM":
                mLayoutId = R.layout.fragment_item_details_my_office;
                break;
        }

        mRoot = inflater.inflate(mLayoutId, container, false);
        // The note field exists in every layout, because onLoadFinished and onDetach use it
        // without a null check.
        mEtEventNotes = (EditText) mRoot.findViewById(R.id.et_note);
        // When the picked relationship type is "RELATIONSHIP_TYPE_MY_OFFICE" the open-relationship
        // button is hidden; otherwise it is shown, and for "AM" items its listener is set by
        // applyMyOfficeData, which first stores the managed relationship id.
        if (PrefsUtils.getPickedRelationshipType().equals("RELATIONSHIP_TYPE_MY_OFFICE")) {
            mRoot.findViewById(R.id.btn_open_relationship).setVisibility(View.GONE);
        } else {
            mRoot.findViewById(R.id.btn_open_relationship).setVisibility(View.VISIBLE); // make visible, but can be disabled later.
            if (!"AM".equals(mItemType))
                mRoot.findViewById(R.id.btn_open_relationship).setOnClickListener(this);
        }

        // Only "E" and "S" items look up the recycler preview and the e-sign list here.
        if (mItemType.equals("E") || mItemType.equals("S")) {
            // rvPreview and rvESignInfo are only looked up for message items, and
            // applyMessageData, which uses them, only runs for those types.
            rvPreview = mRoot.findViewById(R.id.rv_preview);
            mRoot.findViewById(R.id.ll_item_details_message).requestFocus();
            rvESignInfo = mRoot.findViewById(R.id.rv_e_sign_status_info);
        }
        // Theming runs with no theme result, and the method only restyles whichever of its buttons
        // the inflated layout contains.
        applyTheme(null);
        applyUserRights();
        return mRoot;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mItemType.equals("E") || mItemType.equals("S")) {
            // The divider is created here, before the loader starts, so it exists when
            // applyMessageData adds it to the e-sign list.
            dividerItemDecoration = new DividerItemDecoration(getContext(), 1, true, 6);
        }
        // restartLoader, not initLoader, so returning to this step always reloads from mUri
        // instead of reusing an earlier result.
        getLoaderManager().restartLoader(0, null, mEventDetailsLoader);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the "no longer available" dialog for a deletion that was reported while the
        // fragment was not visible.
        if (isEmailDeleted) showEmailNoLongerAvailableDialog();
    }

    /**
     * Builds an OK-only dialog that cannot be dismissed by touching outside, targeted back at this
     * fragment; its OK result ends the activity with RESULT_OK in onActivityResult.
     */
    private void showEmailNoLongerAvailableDialog() {
        DialogArgumentsBuilder delegate = DialogArgumentsBuilder.builder(mLocalisationManager)
                .setMessage(getLocalisedString(R.string.n_email_this_email_no_longer_available))
                .setPositiveButtonMessage(R.string.misc_ok)
                .setCanceledOnTouchOutside(false);
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setArguments(delegate.getArguments());
        alertDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_EMAIL_NO_LONGER_AVAILABLE);
        alertDialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentVisibleForUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentVisibleForUser = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                openCallScreen();
                break;
            case R.id.btn_move_to_vault:
                // Returns early only when both preview adapters are missing or empty. The converse
                // type and id are set on the delegate before either path; message items, which
                // have no list adapter, are moved by the presenter, and other items pass their
                // list files to the delegate.
                if ((mPreviewAdapter == null || mPreviewAdapter.isEmpty()) &&
                        (previewRecyclerViewAdapter == null || previewRecyclerViewAdapter.getItemCount() == 0)) {
                    Log.e(TAG, "No previews and move to vault clicked.");
                    return;
                }
                mTransferFilesToVaultDelegate.setMsgType(mConverseType);
                mTransferFilesToVaultDelegate.setConverseId(mConverseId);
                if (mPreviewAdapter == null) {
                    mPresenter.moveToVaultClicked();
                    return;
                }
                mTransferFilesToVaultDelegate.transferToVault(mPreviewAdapter.getFiles(), TransferFilesToVaultDelegate.MOVE_TO_VAULT);
                break;
            case R.id.btn_move_to_another_group_vault:
                if (mPreviewAdapter == null || mPreviewAdapter.isEmpty()) {
                    Log.e(TAG, "No previews and move to to another group vault clicked.");
                    return;
                }
                // Opens the transfer screen with the ids of all listed files and, as the file
                // name, the name of the last file in the adapter; the result comes back in
                // onActivityResult under the same request code.
                Intent mvActivityIntent = new Intent(getContext(), TransferVaultFilesActivity.class);
                mvActivityIntent.putExtra("ARG_FILE_TRANSFER_OPERATION", TransferVaultFilesActivity.MOVE_TO_ANOTHER_GROUP_VAULT);
                mvActivityIntent.putParcelableArrayListExtra("ARG_SELECTED_FILE", getMovedFilesInfo());
                mvActivityIntent.putExtra("ARG_FILE_NAME", FileInfo.obtainNames(mPreviewAdapter.getFiles()).get(mPreviewAdapter.getFiles().size() - 1));
                startActivityForResult(mvActivityIntent, ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_ANOTHER_GROUP_VAULT);
                break;
            case R.id.btn_copy_to_another_group_vault:
                if (mPreviewAdapter == null || mPreviewAdapter.isEmpty()) {
                    Log.e(TAG, "No previews and copy to another group vault clicked.");
                    return;
                }
                Intent cpActivityIntent = new Intent(getContext(), TransferVaultFilesActivity.class);
                cpActivityIntent.putExtra("ARG_FILE_TRANSFER_OPERATION", TransferVaultFilesActivity.COPY_TO_ANOTHER_GROUP_VAULT);
                cpActivityIntent.putParcelableArrayListExtra("ARG_SELECTED_FILE", getMovedFilesInfo());
                cpActivityIntent.putExtra("ARG_FILE_NAME", FileInfo.obtainNames(mPreviewAdapter.getFiles()).get(mPreviewAdapter.getFiles().size() - 1));
                startActivityForResult(cpActivityIntent, ActivityUtils.REQUEST_CODE_FILE_COPY_TO_ANOTHER_GROUP_VAULT);
                break;
            case R.id.btn_open_relationship:
                openCurrentRelationship();
                break;
            case R.id.btn_open_user:
                openUser();
                break;
            case R.id.btn_delete_file:
                // Only the first listed file is passed, and the presenter decides which delete
                // dialog to show.
                mPresenter.deleteClicked(mPreviewAdapter.getFiles().get(0));
                break;
            case R.id.btn_upload_new_version:
                mPresenter.uploadNewVersionClicked();
                break;
        }
    }

    @NonNull
    private ArrayList<MovedVaultFileInfo> getMovedFilesInfo() {
        ArrayList<MovedVaultFileInfo> v = new ArrayList<>();
        for (String id : FileInfo.obtainIds(mPreviewAdapter.getFiles())) {
            v.add(new MovedVaultFileInfo(id, null));
        }
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Notes are saved on detach only when an item id was loaded and the trimmed text differs
        // from the loaded text; for example, loaded "abc" and edited "abc " are equal after
        // trimming, so nothing is sent.
        if (mItemId != null) {
            if (!mEtEventNotes.getText().toString().trim().equals(mNotesText))
                saveNotes();
        }
        mTransferFilesToVaultDelegate.onDetach();
    }

    @Override
    public void applyUserRights() {
        super.applyUserRights();
        // Layouts without a notes block are skipped by the null check.
        if (!mUserController.canAddNotes() && mRoot.findViewById(R.id.notes_layout) != null) {
            mRoot.findViewById(R.id.notes_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult themeResult) {
        // Every button that may appear in any of the item layouts; ids absent from the inflated
        // layout give null and are skipped.
        int[] ids = {
                R.id.btn_reply,
                R.id.btn_call,
                R.id.btn_open_folder,
                R.id.btn_move_to_vault,
                R.id.btn_open_relationship,
                R.id.btn_listen,
                R.id.btn_open_user,
                R.id.btn_restore_user,
                R.id.btn_restore_relationship,
                R.id.btn_activate_relationship,
                R.id.btn_move_to_another_group_vault,
                R.id.btn_copy_to_another_group_vault,
                R.id.btn_delete_file,
                R.id.btn_delete_email,
                R.id.btn_upload_new_version,
                R.id.btn_open_e_sign_email
        };

        for (int id : ids) {
            TextView view = mRoot.findViewById(id);
            if (view != null) mThemeManager.applyThemeRoundedBtns(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped file and a copy of all listed files go to the presenter with the current
        // conversation, so changes to the adapter afterwards do not alter what the presenter
        // received.
        FileInfo item = (FileInfo) parent.getItemAtPosition(position);
        ArrayList<FileInfo> files = new ArrayList<>(mPreviewAdapter.getFiles());
        mPresenter.itemClicked(item, files, mConverseType, mConverseId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Copying leaves the screen open after the success message, while moving reports RESULT_OK
        // to the caller and closes the activity, because the file has left this location.
        if (requestCode == ActivityUtils.REQUEST_CODE_FILE_COPY_TO_ANOTHER_GROUP_VAULT) {
            if (resultCode == Activity.RESULT_OK) {
                String destinationFolderName = data.getExtras().getString("ARG_FOLDER_DESTINATION_NAME");
                showSuccessMessage(destinationFolderName);
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_ANOTHER_GROUP_VAULT) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getExtras().getString("ARG_FOLDER_DESTINATION_NAME");
                showSuccessMessage(name);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_DELETE_FILE) {
            // Dialog results compare against AlertDialogFragment.RESULT_OK, while activity and
            // action-sheet results compare against Activity.RESULT_OK.
            if (resultCode == AlertDialogFragment.RESULT_OK) mPresenter.deleteVaultFileConfirm();
        } else if (requestCode == ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT) {
            mTransferFilesToVaultDelegate.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_VAULT_VERSIONED_NON_MATCHING_FILENAME) {
            mPresenter.nonMatchingDialogResultSelected(resultCode == AlertDialogFragment.RESULT_OK);
        } else if (requestCode == ActivityUtils.REQUEST_CODE_VAULT_VERSIONED_CREATE) {
            if (resultCode == Activity.RESULT_OK) mPresenter.versionedFileUploaded(data.getExtras().getString("ARG_FILE_ID"));
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET) {
            if (resultCode == Activity.RESULT_OK) {
                // The action sheet reports which button was tapped; the default of 0 matches
                // neither case, so a missing extra does nothing.
                int buttonId = data.getIntExtra("ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON", 0);
                switch (buttonId) {
                    case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_LATEST:
                        mPresenter.deleteVaultVersionedFileConfirm(false);
                        break;
                    case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_HISTORY:
                        mPresenter.deleteVaultVersionedFileConfirm(true);
                        break;
                }
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_PREVIEW_CLOSED) {
            if (resultCode == Activity.RESULT_OK) {
                // A closed preview always finishes the activity, but reports RESULT_OK to the
                // caller only when the preview was opened from the vault.
                if (data.getExtras().getBoolean("ARG_FROM_VAULT", false))
                    getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_DELETE_EMAIL) {
            if (resultCode == AlertDialogFragment.RESULT_OK)
                delegate.deleteEmail(mConverseId);
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_EMAIL_NO_LONGER_AVAILABLE) {
            if (resultCode == AlertDialogFragment.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_REPLY_EMAIL_ACTION_SHEET) {
            if (resultCode == Activity.RESULT_OK) {
                int buttonId = data.getIntExtra("ARG_REPLY_EMAIL_DIALOG_BUTTON", 0);
                switch (buttonId) {
                    case ReplyEmailBootomActionsDiaolg.BUTTON_WITH_HISTORY:
                        mPresenter.replyEmailConfirm(true);
                        break;
                    case ReplyEmailBootomActionsDiaolg.BUTTON_WITHOUT_HISTORY:
                        mPresenter.replyEmailConfirm(false);
                        break;
                }
            }
        }else if(requestCode == ActivityUtils.REQUEST_CODE_DIALOG_E_SIGN_REQUEST_DOWNLOAD){
            if(resultCode == AlertDialogFragment.RESULT_OK)
                mPresenter.downloadESignedFileClicked();
            else
                mPresenter.downloadRejected();
        }else if(requestCode == ActivityUtils.REQUEST_CODE_DIALOG_E_SIGN_CONFIRM){
            if(resultCode == AlertDialogFragment.RESULT_OK)
                mPresenter.eSignConfirmClicked();
            else
                mPresenter.eSignCanceled();
        } else {
            // Any request code not matched above is treated as a possible file-chooser result,
            // posted to the main thread's message queue so it runs after onActivityResult has
            // returned.
            new Handler().post(() -> processFileSelection(requestCode, resultCode, data));
        }
    }

    private void processFileSelection(int requestCode, int resultCode, Intent intent) {
        // Only a successful file-chooser result leads anywhere: the picked paths go through
        // removeUnsupportedPaths and parseFilePaths, and the resulting FileInfo list is copied
        // into an ArrayList for the presenter's new-version upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Utils.REQUEST_CODE_FILE_CHOOSER) {
                List<String> paths = IOUtils.getMultiplePaths(getActivity(), intent);
                removeUnsupportedPaths(paths);

                ArrayList<FileInfo> keepedPaths = new ArrayList<>(parseFilePaths(paths));
                mPresenter.uploadNewVersionFileSelected(keepedPaths);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter here keeps its later replies from reaching a destroyed view; the
        // delete-email delegate is released at the same point.
        mPresenter.detachView();
        delegate.onDetach();
    }

    @Subscribe
    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        super.onNetworkConnectionError(event);
        // After a connection error or failed request, the transfer delegate's pending operation
        // and the list adapter's pending file ids are cleared, so a retry starts from a clean
        // state.
        mTransferFilesToVaultDelegate.clearOperationValue();
        if (mPreviewAdapter != null) mPreviewAdapter.clearAllFileIds();
    }

    @Subscribe
    @Override
    public void onRequestFailed(FailedResultEvent event) {
        super.onRequestFailed(event);
        mTransferFilesToVaultDelegate.clearOperationValue();
        if (mPreviewAdapter != null) mPreviewAdapter.clearAllFileIds();
    }

    @Subscribe
    public void onRelationshipRestored(RelationshipRestoredEvent event) {
        AoToast.makeText(mActivity, R.string.misc_relationship_restored, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onUserRestored(UserRestoredEvent event) {
        AoToast.makeText(mActivity, R.string.misc_user_restored, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the file name in a Snackbar only while the fragment still has a view.
     */
    public void hideMediaUrlLoading(@NonNull String fileName) {
        if (getView() != null) {
            String text = String.format(getLocalisedString(R.string.misc_hide_load_media_url), fileName);
            Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the file's pending id from the list adapter and adds a stream URL only when the
     * server returned one; message items, which have no list adapter, ignore the call.
     */
    public void onStreamUrlReceived(@NonNull FileInfo fileInfo) {
        if (mPreviewAdapter != null) {
            this.mPreviewAdapter.removeFileId(fileInfo.id);
            if (fileInfo.stream != null) {
                this.mPreviewAdapter.addStreamUrl(fileInfo);
            }
        }
    }

    @Subscribe
    public void onFileAccessHistoryUpdated(FileAccessHistoryUpdateEvent event) {
        // Restarting loader 0 rereads mUri, which picks up the access history fetched after an
        // empty first load.
        getLoaderManager().restartLoader(0, null, mEventDetailsLoader);
    }

    /**
     * Fills the message layout and returns the message id. It stores relationship and conversation
     * ids, builds a new horizontal recycler adapter, splits the attachment columns into lists and
     * gives them to the presenter, then sets the sender, date, subject, HTML body, delete, reply
     * and e-sign views.
     */
    private String applyMessageData(Cursor cursor) {
        String msgId = cursor.getString(cursor.getColumnIndex("mes_id"));
        String msgType = cursor.getString(cursor.getColumnIndex("mes_type"));
        String roleInd = cursor.getString(cursor.getColumnIndex("role_ind"));
        long timestamp = cursor.getLong(cursor.getColumnIndex("time"));
        String personalName = cursor.getString(cursor.getColumnIndex("personal_name"));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String subject = cursor.getString(cursor.getColumnIndex("mes_subject"));
        cursor.getString(cursor.getColumnIndex("sender_display_name"));
        String messageBody = cursor.getString(cursor.getColumnIndex("mes_body"));
        mRelId = cursor.getString(cursor.getColumnIndex("rel_id"));
        mRelType = cursor.getString(cursor.getColumnIndex("type_ident"));
        mConverseType = mMsgType = msgType;
        mConverseId = msgId;
        PrefsUtils.setPickedRelationshipId(mRelId);
        PrefsUtils.setPickedRelationshipName(displayName);
        boolean read = "Y".equals(cursor.getString(cursor.getColumnIndex("read")));
        String canDelete = cursor.getString(cursor.getColumnIndex("can_delete_flag"));
        // The two flags tell the adapter whether the host is ItemDetailsActivity or
        // SendMessageActivity; this fragment is passed as both the preview-action and the e-sign
        // listener.
        previewRecyclerViewAdapter = new PreviewRecyclerViewAdapter(getActivity() instanceof ItemDetailsActivity ? true : false, getActivity() instanceof SendMessageActivity ? true : false, this, this);
        rvPreview.setAdapter(previewRecyclerViewAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvPreview.setLayoutManager(layoutManager);
        String attachedVaultFileIds = cursor.getString(cursor.getColumnIndex("attached_vault_file_ids"));
        String attachedFileId = cursor.getString(cursor.getColumnIndex("attached_file_ids"));
        String attachedFileName = cursor.getString(cursor.getColumnIndex("attached_file_names"));
        String attachedFileReqESignFlags = cursor.getString(cursor.getColumnIndex("attached_file_req_e_sign_flag"));
        String attachedFileESignStatusInds = cursor.getString(cursor.getColumnIndex("attached_file_e_sign_status_ind"));
        String attachedFileHasDownloadedFlags = cursor.getString(cursor.getColumnIndex("attached_file_has_downloaded_flag"));

        // Each attachment column is split into a list with empty entries removed, and a null
        // column becomes an empty list; file names use the special separator and all other columns
        // use commas.
        List<String> vaultFileIds = attachedVaultFileIds != null
                ? skipEmptyValues(Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedVaultFileIds))
                : new ArrayList<String>();

        List<String> fileIds = attachedFileId != null
                ? skipEmptyValues(Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedFileId))
                : new ArrayList<String>();

        List<String> fileNames = attachedFileName != null
                ? skipEmptyValues(Constants.SPECIAL_SEPARATED_SPLITTER.splitToList(attachedFileName))
                : new ArrayList<String>();

        List<String> eSignRequiredFlags = attachedFileReqESignFlags != null
                ? skipEmptyValues(Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedFileReqESignFlags))
                : new ArrayList<String>();

        List<String> eSignStatusInds = attachedFileESignStatusInds != null
                ? skipEmptyValues(Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedFileESignStatusInds))
                : new ArrayList<String>();

        List<String> eSignHasDownloadedFlags = attachedFileHasDownloadedFlags != null
                ? skipEmptyValues(Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedFileHasDownloadedFlags))
                : new ArrayList<String>();

        // The presenter receives the converse id and relationship id before it receives the
        // attachments.
        mPresenter.converseIdInitialized(mConverseId);
        mPresenter.relIdInitialized(mRelId);

        // With no attachment ids the preview section is hidden; otherwise the move-to-vault button
        // is hidden for users with no or read-only vault access, but its listener is attached
        // either way.
        if (fileIds.isEmpty()) {
            mRoot.findViewById(R.id.ll_preview).setVisibility(View.GONE);
        } else {
            mBtnMoveToVault = mRoot.findViewById(R.id.btn_move_to_vault);
            if (mUserController.isVaultAccessTypeNo() || mUserController.isVaultAccessTypeReadOnly()) {
                mBtnMoveToVault.setVisibility(View.GONE);
            } else {
                mBtnMoveToVault.setVisibility(View.VISIBLE);
            }
            mBtnMoveToVault.setOnClickListener(this);
            setAttachments(mRelId, mConverseType, mConverseId, fileIds, fileNames, vaultFileIds, eSignRequiredFlags,eSignStatusInds,eSignHasDownloadedFlags);
        }

        // The descriptor fills a map of display values; the "from_to_title", "from_to_text" and
        // "header" keys are read from it right after.
        mEventDescriptor.descriptMessageEventType(mMsgType, roleInd, displayName, personalName,
                cursor.getString(cursor.getColumnIndex("mes_body")),
                subject, read,null,null);
        TextView tvFromToTitle = (TextView) mRoot.findViewById(R.id.tv_from_to_title);
        tvFromToTitle.setText(mEventDescriptor.getEventDetailsListItemValues().get("from_to_title"));
        TextView tvName = (TextView) mRoot.findViewById(R.id.tv_name);
        tvName.setText(mEventDescriptor.getEventDetailsListItemValues().get("from_to_text"));
        initHeader(mEventDescriptor.getEventDetailsListItemValues().get("header"));

        // For a received message ("R") in a group relationship, a "to" row shows the
        // relationship's display name.
        if ("R".equals(roleInd)
                && RelationshipTypes.isGroupRelation(mRelType)) {
            mRoot.findViewById(R.id.ll_to_section).setVisibility(View.VISIBLE);
            ((TextView) mRoot.findViewById(R.id.tv_to_name)).setText(displayName);
        }
        TextView tvDate = (TextView) mRoot.findViewById(R.id.tv_date);
        tvDate.setText(DateTimeFormatter.getFullDateTimeString(timestamp));

        mRoot.findViewById(R.id.ll_sent_by).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(subject)) {
            TextView tvSubject = (TextView) mRoot.findViewById(R.id.tv_subject);
            tvSubject.setText(subject);
        } else {
            mRoot.findViewById(R.id.subject_holder).setVisibility(View.GONE);
        }
        // The body is rendered as HTML in a WebView with UTF-8 encoding and no base URL; an empty
        // body hides the whole message block.
        if (!TextUtils.isEmpty(messageBody)) {
            WebView tvMessage = (WebView) mRoot.findViewById(R.id.tv_message);
            tvMessage.loadDataWithBaseURL(null, messageBody, MimeTypes.TEXT_HTML.getPattern(), "UTF-8", null);
        } else {
            mRoot.findViewById(R.id.message_holder).setVisibility(View.GONE);
        }

        // Hide the 'Delete' action unless the 'can_delete_flag' is set to 'Y'
        if (canDelete.equals("Y")) {
            mRoot.findViewById(R.id.btn_delete_email).setVisibility(View.VISIBLE);

            mRoot.findViewById(R.id.btn_delete_email).setOnClickListener(view -> delegate.displayDeleteConformationDialog());
        } else {
            mRoot.findViewById(R.id.btn_delete_email).setVisibility(View.GONE);
        }

        // Opened-by and received-by rows are hidden for every message load.
        mRoot.findViewById(R.id.opened_by_holder).setVisibility(View.GONE);
        mRoot.findViewById(R.id.received_by_holder).setVisibility(View.GONE);
        // mMsgType is read when the button is clicked.
        if (mUserController.canSendMessage()) {
            mRoot.findViewById(R.id.btn_reply).setOnClickListener((View v) -> {
                mPresenter.replyClicked(mUserController.canAllowReplyOptions(), subject, messageBody, roleInd, personalName, mMsgType, timestamp);
            });
        } else {
            mRoot.findViewById(R.id.btn_reply).setVisibility(View.GONE);
        }

        // The e-sign block is only considered when the row's role is "S", and it is shown when any
        // attachment's e-sign flag is "Y". The divider count check keeps a reload from adding the
        // divider twice, and the presenter then loads the recipient responses for the attachment
        // ids.
        if ("S".equals(roleInd)) {
            boolean isESingMessage = eSignRequiredFlags.contains("Y");
            if (isESingMessage) {
                mRoot.findViewById(R.id.e_sign_holder).setVisibility(View.VISIBLE);
                eSignRecipientAdapter = new ESignRecipientAdapter();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                if (rvESignInfo.getItemDecorationCount() < 1) {
                    rvESignInfo.addItemDecoration(dividerItemDecoration);
                }
                rvESignInfo.setAdapter(eSignRecipientAdapter);
                rvESignInfo.setLayoutManager(linearLayoutManager);
                mPresenter.loadESignResponseInfoList(fileIds);
            } else {
                mRoot.findViewById(R.id.e_sign_holder).setVisibility(View.GONE);
            }
        }

        // Tells the presenter whether the user received the message, that is, whether the role is
        // "R".
        mPresenter.msgRoleReceiverInitialized("R".equals(roleInd));
        return mConverseId;
    }

    /**
     * Fills the recording layout from the row and returns the message id. Role "R" shows the
     * sender, and adds the relationship in a "to" row for group relationships; role "I" shows the
     * recipient. A new list adapter is created and a single FileInfo is built for the recording.
     */
    private String applyRecordData(Cursor cursor) {

        String msgId = cursor.getString(cursor.getColumnIndex("mes_id"));
        String roleInd = cursor.getString(cursor.getColumnIndex("role_ind"));
        String typeIdent = cursor.getString(cursor.getColumnIndex("type_ident"));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String fileIsAvailable = cursor.getString(cursor.getColumnIndex("record_file_state"));

        mConverseType = cursor.getString(cursor.getColumnIndex("mes_type"));
        mConverseId = msgId;
        mRelId = cursor.getString(cursor.getColumnIndex("rel_id"));
        mRelType = cursor.getString(cursor.getColumnIndex("type_ident"));
        PrefsUtils.setPickedRelationshipId(mRelId);
        PrefsUtils.setPickedRelationshipName(displayName);

        String textHeader = "";
        // A role other than "R" or "I" sets no name and leaves the header empty.
        switch (roleInd) {
            case "R":
                ((TextView) mRoot.findViewById(R.id.tv_from_to_title)).setText(getLocalisedString(R.string.misc_from));
                textHeader = getLocalisedString(R.string.n_receive_recording_header);
                ((TextView) mRoot.findViewById(R.id.tv_name)).setText(cursor.getString(cursor.getColumnIndex("personal_name")));
                if (RelationshipTypes.isGroupRelation(typeIdent)) {
                    mRoot.findViewById(R.id.ll_to_section).setVisibility(View.VISIBLE);
                    ((TextView) mRoot.findViewById(R.id.tv_to_name)).setText(displayName);
                }
                break;

            case "I":
                ((TextView) mRoot.findViewById(R.id.tv_from_to_title)).setText(getLocalisedString(R.string.misc_to));
                ((TextView) mRoot.findViewById(R.id.tv_name)).setText(cursor.getString(cursor.getColumnIndex("display_name")));
                textHeader = getLocalisedString(R.string.n_sent_recording_header);
                break;
        }

        ((TextView) mRoot.findViewById(R.id.tv_date)).setText(DateTimeFormatter.getFullDateTimeString(cursor.getLong(cursor.getColumnIndex("time"))));
        initHeader(textHeader);

        ((TextView) mRoot.findViewById(R.id.tv_duration))
                .setText(DateTimeFormatter.formatDurationToString(cursor.getLong(cursor.getColumnIndex("mes_duration"))));

        mRoot.findViewById(R.id.ll_file_preview).setVisibility(View.VISIBLE);

        mPreviewAdapter = new PreviewAdapter(getActivity());
        ((HorizontalListView) mRoot.findViewById(R.id.hlv_preview)).setAdapter(mPreviewAdapter);

        ((HorizontalListView) mRoot.findViewById(R.id.hlv_preview)).setOnItemClickListener(this);

        FileInfo file = new FileInfo();

        file.id = cursor.getString(cursor.getColumnIndex("file_id"));
        file.name = cursor.getString(cursor.getColumnIndex("file_name"));
        // The preview path is built from the relationship, conversation and file id, and the
        // file's availability comes from "record_file_state".
        file.previewPath = IOUtils.getConverseFilePreview(mRelId, mConverseType, mConverseId, file.id, "Y");
        file.setRecordFileStatus(fileIsAvailable);
        // The recording is not added to the adapter here but handed to the presenter, which can
        // add it back through addFile or addAttachedFiles.
        mPresenter.adjustFileInfo(file);
        return mConverseId;
    }

    /**
     * Fills the call layout and returns the event id. It builds the header from the role,
     * multi-party flag and answered state, sets type and duration, adds a preview for recorded
     * calls, and for multi-party calls splits the receivers and starts loader 1 to name them.
     */
    private String applyCallData(Cursor cursor) {
        String mediaType = cursor.getString(cursor.getColumnIndex("media_type"));
        boolean isRecorded = "Y".equals(cursor.getString(cursor.getColumnIndex("record_flag")));
        boolean isMultiCall = "Y".equals(cursor.getString(cursor.getColumnIndex("conf_call_ind")));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String fileIsAvailable = cursor.getString(cursor.getColumnIndex("record_file_state"));
        long duration = cursor.getLong(cursor.getColumnIndex("duration"));

        mConverseId = cursor.getString(cursor.getColumnIndex("event_id"));
        mCallRole = cursor.getString(cursor.getColumnIndex("event_role"));
        mRelId = cursor.getString(cursor.getColumnIndex("rel_id"));
        mRelType = cursor.getString(cursor.getColumnIndex("type_ident"));
        mConverseType = cursor.getString(cursor.getColumnIndex("event_type"));
        // Both "Y" and "P" count as answered.
        isAnswered = cursor.getString(cursor.getColumnIndex("answered_ind")).equals("Y") ||
                cursor.getString(cursor.getColumnIndex("answered_ind")).equals("P");

        PrefsUtils.setPickedRelationshipId(mRelId);
        PrefsUtils.setPickedRelationshipName(displayName);

        String textHeader = "";
        // Role "I" gives an outgoing header and shows the user as initiator; roles "O" and "R"
        // give missed or incoming headers. A missed call's duration is forced to 0 so the duration
        // row is hidden below.
        switch (mCallRole) {
            case "I":
                if (isMultiCall) {
                    textHeader = isAnswered ?
                            getLocalisedString(R.string.misc_outgoing_meeting_call) :
                            getLocalisedString(R.string.misc_outgoing_meeting_call_unanswered);
                } else {
                    textHeader = isAnswered ?
                            getLocalisedString(R.string.misc_outgoing_call) :
                            getLocalisedString(R.string.misc_outgoing_call_unanswered);
                }

                ((TextView) mRoot.findViewById(R.id.tv_name)).setText(displayName);
                ((TextView) mRoot.findViewById(R.id.tv_initiator)).setText(PrefsUtils.getUserPersonalName());
                break;
            case "O":
            case "R":
                if (!isAnswered) {
                    textHeader = isMultiCall ?
                            getLocalisedString(R.string.misc_missed_meeting_call) :
                            getLocalisedString(R.string.misc_missed_call);
                    duration = 0;
                } else {
                    textHeader = isMultiCall ?
                            getLocalisedString(R.string.misc_incoming_meeting_call) :
                            getLocalisedString(R.string.misc_incoming_call);
                }
                // Multi-party calls show the relationship name and the initiator's personal name,
                // while one-to-one calls show the other person under a "from" title.
                if (isMultiCall) {
                    ((TextView) mRoot.findViewById(R.id.tv_name)).setText(displayName);
                    ((TextView) mRoot.findViewById(R.id.tv_initiator)).setText(cursor.getString(cursor.getColumnIndex("personal_name")));
                } else {
                    ((TextView) mRoot.findViewById(R.id.tv_from_to_title)).setText(getLocalisedString(R.string.misc_from));
                    ((TextView) mRoot.findViewById(R.id.tv_name)).setText(cursor.getString(cursor.getColumnIndex("personal_name")));
                }
                break;
        }

        initHeader(textHeader);

        // The call type is "video" for media type "V" and "audio" for everything else, with a
        // "(recorded)" suffix when the recording flag is "Y"; a recorded "V" call therefore reads
        // as the video label followed by the recorded label in brackets.
        String callTypeText;
        if ("V".equals(mediaType)) {
            callTypeText = getLocalisedString(R.string.misc_video);
        } else {
            callTypeText = getLocalisedString(R.string.misc_audio);
        }
        callTypeText += isRecorded ? " (" + getLocalisedString(R.string.l_call_recorded) + ")" : "";

        ((TextView) mRoot.findViewById(R.id.tv_call_type)).setText(callTypeText);
        ((TextView) mRoot.findViewById(R.id.tv_date)).setText(DateTimeFormatter.getFullDateTimeString(cursor.getLong(cursor.getColumnIndex("start_time"))));

        // The duration row is shown only for an answered call with a positive duration.
        if (duration > 0 && isAnswered) {
            ((TextView) mRoot.findViewById(R.id.tv_duration)).setText(DateTimeFormatter.formatDurationToString(duration));
        } else {
            mRoot.findViewById(R.id.duration_holder).setVisibility(View.GONE);
        }

        // Devices without a microphone feature get no call button; on the others it opens
        // openCallScreen through onClick.
        if (!SystemFeatureController.hasMicrophoneFeature(getActivity())) {
            mRoot.findViewById(R.id.btn_call).setVisibility(View.GONE);
        } else {
            mRoot.findViewById(R.id.btn_call).setOnClickListener(this);
        }

        // A recorded call builds its FileInfo in the same way as applyRecordData but adds it
        // straight to the new list adapter, and the "recording available" row reads yes or no.
        if (isRecorded) {
            mRoot.findViewById(R.id.ll_file_preview).setVisibility(View.VISIBLE);
            mPreviewAdapter = new PreviewAdapter(getActivity());
            ((HorizontalListView) mRoot.findViewById(R.id.hlv_preview)).setAdapter(mPreviewAdapter);
            ((HorizontalListView) mRoot.findViewById(R.id.hlv_preview)).setOnItemClickListener(this);

            FileInfo fileInfo = new FileInfo();
            fileInfo.name = cursor.getString(cursor.getColumnIndex("file_name"));
            fileInfo.id = cursor.getString(cursor.getColumnIndex("file_id"));
            fileInfo.previewPath = IOUtils.getConverseFilePreview(mRelId, mConverseType, mConverseId, fileInfo.id, "Y");
            fileInfo.setRecordFileStatus(fileIsAvailable);

            mPreviewAdapter.add(fileInfo);
            mPreviewAdapter.notifyDataSetChanged();
            ((TextView) mRoot.findViewById(R.id.tv_recoding_available)).setText(getLocalisedString(R.string.misc_yes));
        } else {
            mRoot.findViewById(R.id.ll_file_preview).setVisibility(View.GONE);
            ((TextView) mRoot.findViewById(R.id.tv_recoding_available)).setText(getLocalisedString(R.string.misc_no));
        }

        // Multi-party calls show the initiator and both participant sections, then rebuild the two
        // member lists from scratch so a reload does not duplicate names.
        if (isMultiCall) {
            mRoot.findViewById(R.id.ll_initiator).setVisibility(View.VISIBLE);
            mRoot.findViewById(R.id.section_participants).setVisibility(View.VISIBLE);
            mRoot.findViewById(R.id.section_non_participants).setVisibility(View.VISIBLE);
            mParticipants.clear();
            mNonParticipants.clear();
            // Each receiver is "user#flag": entries that do not split into exactly two parts are
            // skipped, the signed-in user is left out, and flag "Y" marks a participant. For
            // example "u1#Y,u2#N,u3" puts u1 in participants, u2 in non-participants and drops u3.
            for (String member : Constants.COMMA_SEPARATED_SPLITTER.split(cursor.getString(cursor.getColumnIndex("receivers")))) {
                String[] userStatusArr = member.split("#");
                if (userStatusArr.length != 2) continue;
                if (!userStatusArr[0].equals(PrefsUtils.getSystemUserName())) {
                    if (userStatusArr[1].equals("Y")) {
                        mParticipants.add(userStatusArr[0]);
                    } else {
                        mNonParticipants.add(userStatusArr[0]);
                    }
                }
            }
            // The members are looked up by the row's "relationship_id" column, and loader 1 is
            // restarted so a reload queries again.
            Bundle args = new Bundle();
            String relId = cursor.getString(cursor.getColumnIndex("relationship_id"));
            args.putString(ARG_RELATIONSHIP_ID, relId);
            getLoaderManager().restartLoader(1, args, recipientListLoader);
        }
        return mConverseId;
    }

    /**
     * Fills the file layout for "F", "CFA" and "D" entries and returns the history id. It reads
     * versioning and origin flags, sets the action bar to the file name and type, decides which
     * preview and vault buttons to show, builds the FileInfo for the presenter, and sets the
     * by/for, path, date, name and action rows.
     */
    private String applyFileAccessData(Cursor cursor, String itemType) {
        String histId = cursor.getString(cursor.getColumnIndex("hist_id"));
        String userRole = cursor.getString(cursor.getColumnIndex("user_role_ind"));
        String accessIn = cursor.getString(cursor.getColumnIndex("access_ind"));
        String accessSub = cursor.getString(cursor.getColumnIndex("access_sub_ind"));
        String relationName = PrefsUtils.getPickedRelationshipName();
        String infoBefore = cursor.getString(cursor.getColumnIndex("info_before_change"));
        String infoAfter = cursor.getString(cursor.getColumnIndex("info_after_change"));
        // valueOf throws if "file_type" holds a name that VaultFileTypes does not define.
        VaultFileTypes fileType = VaultFileTypes.valueOf(cursor.getString(cursor.getColumnIndex("file_type")));

        String fileParentFolderId = cursor.getString(cursor.getColumnIndex("file_parent_folder_id"));
        mParentFolderId = fileParentFolderId;
        String versionedInd = cursor.getString(cursor.getColumnIndex("versioned_ind"));
        String versionedFileId = cursor.getString(cursor.getColumnIndex("curr_versioned_file_id"));
        int versionNo = cursor.getInt(cursor.getColumnIndex("versioned_no"));
        String versionedText = cursor.getString(cursor.getColumnIndex("versioned_text"));

        // A null versioned flag is treated as "N" before the VaultFileVersioned value is built.
        if (versionedInd == null) versionedInd = "N";
        VaultFileVersioned fileVersioned = new VaultFileVersioned(versionedInd, versionedFileId, versionNo, versionedText);

        // Both origin flags are read from the arguments on every load and forwarded to the
        // presenter before it receives the file.
        openFromVault = getArguments().getBoolean("ARG_FROM_VAULT");
        openFromVersionHistory = getArguments().getBoolean("ARG_FROM_VERSION_HISTORY");

        mPresenter.openFromVaultSet(openFromVault);
        mPresenter.openFromVersionHistorySet(openFromVersionHistory);

        mFileName = cursor.getString(cursor.getColumnIndex("file_name"));
        mRelId = cursor.getString(cursor.getColumnIndex("rel_id"));
        mRelType = cursor.getString(cursor.getColumnIndex("type_ident"));

        PrefsUtils.setPickedRelationshipId(mRelId);

        // For "CFA" entries the conversation comes from the associated columns and is passed to
        // the presenter; for other file entries the history id stands as mConverseId.
        if (itemType.equalsIgnoreCase("CFA")) {
            mConverseId = cursor.getString(cursor.getColumnIndex("associated_conv_id"));
            mConverseType = cursor.getString(cursor.getColumnIndex("associated_conv_type"));

            mPresenter.converseIdInitialized(mConverseId);
            mPresenter.relIdInitialized(mRelId);
        } else {
            mConverseId = histId;
        }

        // The MIME resolver gets "F" for files and "D" for folders, and returns the string
        // resource used as the action bar subtitle.
        String type = VaultFileTypes.F.equals(fileType)
                ? "F"
                : "D";
        int resourceId = MimeTypeResolver.getInstance()
                    .resolveMimeType(mFileName, type)
                    .getNameResource();

        initFileTypeActionBar(mFileName, resourceId);


        mPreviewAdapter = new PreviewAdapter(getActivity());

        FileInfo file = new FileInfo();

        file.name = mFileName;
        file.fullName = cursor.getString(cursor.getColumnIndex("full_name"));
        file.id = cursor.getString(cursor.getColumnIndex("file_id"));
        file.destVaultFileId = file.id;
        file.parentFolderId = fileParentFolderId;

        // A file whose entry is not a deletion ("D") gets a preview. An "F" item previews from the
        // vault by file id; "CFA" and "D" items preview from their conversation. Copy, move and
        // delete then depend on isCopyMoveDeleteButtonsVisible.
        if (VaultFileTypes.F.equals(fileType) && !"D".equals(accessIn)) {

            mRoot.findViewById(R.id.ll_file_preview).setVisibility(View.VISIBLE);
            ((HorizontalListView) mRoot.findViewById(R.id.hlv_preview)).setAdapter(mPreviewAdapter);

            ((HorizontalListView) mRoot.findViewById(R.id.hlv_preview)).setOnItemClickListener(this);

            String filePreviewUrl = null;
            if (itemType.equalsIgnoreCase("F")) {
                filePreviewUrl = IOUtils.getVaultFilePreviewUrl(file.destVaultFileId);
            } else {
                filePreviewUrl = IOUtils.getConverseFilePreview(mRelId, mConverseType, mConverseId, file.id, "Y");
            }
            file.previewPath = filePreviewUrl;

            Button btnCopyToAnotherGroupVault = mRoot.findViewById(R.id.btn_copy_to_another_group_vault);
            Button btnMoveToAnotherGroupVault = mRoot.findViewById(R.id.btn_move_to_another_group_vault);
            Button btnDeleteFile = mRoot.findViewById(R.id.btn_delete_file);

            if (isCopyMoveDeleteButtonsVisible()) {
                btnCopyToAnotherGroupVault.setVisibility(View.VISIBLE);
                btnMoveToAnotherGroupVault.setVisibility(View.VISIBLE);
                btnDeleteFile.setVisibility(View.VISIBLE);

                btnCopyToAnotherGroupVault.setOnClickListener(this);
                btnMoveToAnotherGroupVault.setOnClickListener(this);
                btnDeleteFile.setOnClickListener(this);
            } else {
                btnCopyToAnotherGroupVault.setVisibility(View.GONE);
                btnMoveToAnotherGroupVault.setVisibility(View.GONE);
                btnDeleteFile.setVisibility(View.GONE);
            }
        } else if (VaultFileTypes.D.equals(fileType) && !"D".equals(accessIn)) {
            mRoot.findViewById(R.id.ll_file_preview).setVisibility(View.GONE);

            Button btnCopyToAnotherGroupVault = mRoot.findViewById(R.id.btn_copy_to_another_group_vault);
            Button btnMoveToAnotherGroupVault = mRoot.findViewById(R.id.btn_move_to_another_group_vault);
            Button btnDeleteFile = mRoot.findViewById(R.id.btn_delete_file);

            if (mUserController.isVaultAccessTypeFull()) {
                btnDeleteFile.setText(getLocalisedString(R.string.n_delete_folder));

                btnCopyToAnotherGroupVault.setVisibility(View.VISIBLE);
                btnMoveToAnotherGroupVault.setVisibility(View.VISIBLE);
                btnDeleteFile.setVisibility(View.VISIBLE);

                btnCopyToAnotherGroupVault.setOnClickListener(this);
                btnMoveToAnotherGroupVault.setOnClickListener(this);
                btnDeleteFile.setOnClickListener(this);
            } else {
                btnCopyToAnotherGroupVault.setVisibility(View.GONE);
                btnMoveToAnotherGroupVault.setVisibility(View.GONE);
                btnDeleteFile.setVisibility(View.GONE);
            }
        } else {
            mRoot.findViewById(R.id.ll_file_preview).setVisibility(View.GONE);
        }

        // Uploading a new version is offered only when the screen was opened from the vault and
        // the item is not a folder.
        if (openFromVault && !VaultFileTypes.D.equals(fileType)) {
            Button btnUploadNewVersion = mRoot.findViewById(R.id.btn_upload_new_version);
            btnUploadNewVersion.setVisibility(View.VISIBLE);
            btnUploadNewVersion.setOnClickListener(this);
        } else {
            mRoot.findViewById(R.id.btn_upload_new_version).setVisibility(View.GONE);
        }

        mPresenter.fileVersionedSet(fileVersioned);

        // Version info appears only when opened from the vault for a versioned file; the template
        // gets the version number and, for the current version, the localised "current version"
        // text. An earlier version also loses copy, move and upload.
        if (openFromVault && fileVersioned.isVersioned()) {
            mRoot.findViewById(R.id.ll_file_versioned).setVisibility(View.VISIBLE);
            String template = getString(R.string.item_details_file_versioned_template_number);
            String versionedNumberText = String.format(template, fileVersioned.getNumber(), fileVersioned.isCurrentVersion() ? getString(R.string.vault_versioned_current_version) : "");
            TextView tvVersionedNumber = (TextView) mRoot.findViewById(R.id.tv_file_versioned_number);
            tvVersionedNumber.setText(versionedNumberText);

            if (fileVersioned.isPreviousVersion()) {
                mRoot.findViewById(R.id.btn_copy_to_another_group_vault).setVisibility(View.GONE);
                mRoot.findViewById(R.id.btn_move_to_another_group_vault).setVisibility(View.GONE);
                mRoot.findViewById(R.id.btn_upload_new_version).setVisibility(View.GONE);
            }
        } else {
            mRoot.findViewById(R.id.ll_file_versioned).setVisibility(View.GONE);
        }

        // The built FileInfo goes to the presenter, which adds it back through addFile or
        // addAttachedFiles; this fragment never adds it to mPreviewAdapter directly.
        mPresenter.adjustFileInfo(file);

        // Roles "O" and "V" show "by" with the row's personal name. Role "A" shows the picked
        // relationship name, with "by" for a read ("R") entry and "for" for any other.
        switch (userRole) {
            case "O":
            case "V":
                ((TextView) mRoot.findViewById(R.id.tv_from_to_title)).setText(getLocalisedString(R.string.l_by));
                ((TextView) mRoot.findViewById(R.id.tv_name)).setText(cursor.getString(cursor.getColumnIndex("personal_name")));
                break;
            case "A":
                String to = "";
                if (!"R".equals(accessIn)) {
                    to = getLocalisedString(R.string.misc_for_title);
                } else {
                    to = getLocalisedString(R.string.l_by);
                }
                ((TextView) mRoot.findViewById(R.id.tv_from_to_title)).setText(to);
                ((TextView) mRoot.findViewById(R.id.tv_name)).setText(relationName);
                break;
        }
        // "CFA" entries hide the vault path; other entries show the separator followed by
        // "full_name".
        if (itemType.equalsIgnoreCase("CFA")) {
            mRoot.findViewById(R.id.ll_vault_path).setVisibility(View.GONE);
        } else {
            ((TextView) mRoot.findViewById(R.id.tv_vault_path)).setText(File.separator + cursor.getString(cursor.getColumnIndex("full_name")));
        }
        ((TextView) mRoot.findViewById(R.id.tv_date)).setText(DateTimeFormatter.getFullDateTimeString(cursor.getLong(cursor.getColumnIndex("access_date"))));
        ((TextView) mRoot.findViewById(R.id.tv_file_name)).setText(cursor.getString(cursor.getColumnIndex("file_name")));
        if (VaultFileTypes.D.equals(fileType)) {
            ((TextView) mRoot.findViewById(R.id.tv_file_name_title)).setText(getLocalisedString(R.string.misc_folder_name));
        } else {
            ((TextView) mRoot.findViewById(R.id.tv_file_name_title)).setText(getLocalisedString(R.string.misc_file_name));
        }

        String action = "";
        // Maps the access and sub-access codes to a localised action text; any pair not listed
        // leaves it empty. Sub-access "NC" also swaps the single name row for old-name and
        // new-name rows showing the before and after info.
        switch (accessIn) {
            case "C":
                switch (accessSub) {
                    case "F":
                        action = getLocalisedString(R.string.misc_folder_created);
                        break;
                    case "T":
                        action = getLocalisedString(R.string.misc_file_moved);
                        break;
                    case "C":
                        action = VaultFileTypes.F.equals(fileType)
                                ? getLocalisedString(R.string.n_file_copied_header)
                                : getLocalisedString(R.string.n_folder_copied_header);
                        break;
                    case "U":
                        action = getLocalisedString(R.string.n_file_uploaded_header);
                        break;
                }
                break;
            case "E":
                switch (accessSub) {
                    case "NC":
                        mRoot.findViewById(R.id.old_file_name_rl).setVisibility(View.VISIBLE);
                        mRoot.findViewById(R.id.ll_new_file_name).setVisibility(View.VISIBLE);
                        mRoot.findViewById(R.id.ll_file_name).setVisibility(View.GONE);
                        action = VaultFileTypes.D.equals(fileType)
                                ? getLocalisedString(R.string.misc_folder_renamed)
                                : getLocalisedString(R.string.misc_file_renamed);
                        ((TextView) mRoot.findViewById(R.id.tv_old_file_name)).setText(infoBefore);
                        ((TextView) mRoot.findViewById(R.id.tv_new_file_name)).setText(infoAfter);
                        break;
                    case "FR":
                        action = getLocalisedString(R.string.n_file_replace_header);
                        break;
                    case "FC":
                        action = VaultFileTypes.D.equals(fileType)
                                ? getLocalisedString(R.string.misc_folder_moved)
                                : getLocalisedString(R.string.misc_file_moved);
                        break;
                }
                break;
            case "D":
                action = VaultFileTypes.D.equals(fileType)
                        ? getLocalisedString(R.string.n_folder_deleted_header)
                        : getLocalisedString(R.string.n_file_deleted_header);
                break;
            case "R":
                action = VaultFileTypes.D.equals(fileType)
                        ? getLocalisedString(R.string.misc_folder_viewed)
                        : getLocalisedString(R.string.misc_file_viewed);
                break;
            case "S":
                action = getLocalisedString(R.string.n_file_e_signed);
                break;
        }
        // The action row is shown only when the screen was opened from history.
        if (mBackToHistory) {
            TextView tvAction = (TextView) mRoot.findViewById(R.id.tv_event_type);
            tvAction.setText(action);
        } else {
            mRoot.findViewById(R.id.ll_event_type).setVisibility(View.GONE);
        }

        // An e-sign entry ("S") of a "CFA" item asks the presenter whether the e-sign email still
        // exists; the presenter can then reveal the open-e-sign-email button through
        // setOpenESignEmailVisible.
        if (itemType.equalsIgnoreCase("CFA") && accessIn.equalsIgnoreCase("S")) {
            mPresenter.checkESignEmailExisted(mConverseId);
        }

        // Later checks override earlier ones. The folder button is shown for create or edit
        // entries or for any file, then hidden again for deletions, for users without vault access
        // and for "CFA". For example, a deleted file ("D") passes the first check and is hidden by
        // the second. Missing parent ids open folder -1.
        if (!openFromVault) {
            if ("C".equals(accessIn) || "E".equals(accessIn) || VaultFileTypes.F.equals(fileType)) {
                mRoot.findViewById(R.id.btn_open_folder).setVisibility(View.VISIBLE);
                mRoot.findViewById(R.id.btn_open_folder).setOnClickListener((View v) -> openFolder(!TextUtils.isEmpty(fileParentFolderId) ? Long.parseLong(fileParentFolderId) : -1));
            }

            if ("D".equals(accessIn)) {
                mRoot.findViewById(R.id.btn_open_folder).setVisibility(View.GONE);
            }

            if (mUserController.isVaultAccessTypeNo() || itemType.equalsIgnoreCase("CFA")) {
                mRoot.findViewById(R.id.btn_open_folder).setVisibility(View.GONE);
            }
        } else {
            // Screens opened from the vault hide both the open-folder and open-relationship
            // buttons.
            mRoot.findViewById(R.id.btn_open_folder).setVisibility(View.GONE);
            mRoot.findViewById(R.id.btn_open_relationship).setVisibility(View.GONE);
        }
        return histId;
    }

    /**
     * Requires full vault access, and then also requires that the converse type is null or neither
     * "E" nor "T"; for example, full access with type "E" gives false, and full access with type
     * null gives true.
     */
    private boolean isCopyMoveDeleteButtonsVisible() {
        return !mUserController.isVaultAccessTypeFull()
                ? false
                : mConverseType == null || !mConverseType.equals("E") && !mConverseType.equals("T");
    }

    /**
     * Forwards the parsed attachment lists unchanged to the presenter.
     */
    private void setAttachments(String relId, String converseType, String converseId, List<String> attachedFileIds, List<String> attachedFileNames, List<String> attachedVaultFileIds, List<String> eSignRequiredFlags, List<String> eSignStatusInds, List<String> hasDownloadedFlags) {
        mPresenter.setAttachments(relId, converseType, converseId, attachedFileIds, attachedFileNames, attachedVaultFileIds, eSignRequiredFlags,eSignStatusInds,hasDownloadedFlags);
    }

    /**
     * When the activity has an action bar, its custom view is replaced with a title of the file
     * name and a subtitle from the given string resource; with no action bar nothing changes.
     */
    private void initFileTypeActionBar(@NonNull String fileName, @StringRes int fileType) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        ActionBar actionBar = baseActivity.getSupportActionBar();
        if(actionBar != null) {
            View customView = LayoutInflater.from(getContext())
                    .inflate(R.layout.action_bar_file_item_details_view, null);
            TextView actionBarTitle = (TextView) customView.findViewById(R.id.tv_action_bar_title);
            actionBarTitle.setText(fileName);

            TextView actionBarSubtitle = (TextView) customView.findViewById(R.id.tv_action_bar_subtitle);
            actionBarSubtitle.setText(fileType);

            actionBar.setCustomView(customView);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Fills the office-management layout and returns the history id. It looks up the affected
     * relationship, shows who acted and on what, and per sub-action shows restore or activate
     * buttons; "RM" rows concern a relationship and "UM" rows a user.
     */
    private String applyMyOfficeData(Cursor cursor) {
        String histId = cursor.getString(cursor.getColumnIndex("hist_id"));

        ((TextView) mRoot.findViewById(R.id.tv_date)).setText(DateTimeFormatter.getFullDateTimeString(cursor.getLong(cursor.getColumnIndex("managed_date"))));

        int myOfficeRelId = cursor.getInt(cursor.getColumnIndex("relationship_id"));
        String managedBy = cursor.getString(cursor.getColumnIndex("managed_by"));
        final String subInd = cursor.getString(cursor.getColumnIndex("manage_sub_ind"));
        final String managedInd = cursor.getString(cursor.getColumnIndex("manage_ind"));

        String managedUser = cursor.getString(cursor.getColumnIndex("managed_user"));
        String managedRel = cursor.getString(cursor.getColumnIndex("managed_rel_id"));

        Cursor relCursor;
        String displayName = "";
        // "RM" rows look up the managed relationship id; every other row looks up the row's own
        // "relationship_id".
        if ("RM".equals(managedInd))
            relCursor = getActivity().getContentResolver().query(AoContract.RelationshipsContract.buildUri(managedRel), null, null, null, null);
        else
            relCursor = getActivity().getContentResolver().query(AoContract.RelationshipsContract.buildUri(String.valueOf(myOfficeRelId)), null, null, null, null);

        // Each matching row overwrites the name, id and type, so the last row wins; when no row
        // matches, the relationship id and name become null. The cursor is closed in both cases.
        if (relCursor != null && relCursor.getCount() > 0) {
            relCursor.moveToFirst();
            while (!relCursor.isAfterLast()) {
                displayName = relCursor.getString(relCursor.getColumnIndex("display_name"));
                mRelId = relCursor.getString(relCursor.getColumnIndex("rel_id"));
                mRelType = relCursor.getString(relCursor.getColumnIndex("type_ident"));
                relCursor.moveToNext();
            }
        } else {
            mRelId = null;
            displayName = null;
        }
        if (relCursor != null) relCursor.close();
        mRelationForDisplayName = displayName;

        PrefsUtils.setPickedRelationshipId(mRelId);
        PrefsUtils.setPickedRelationshipName(displayName);

        // Shows "Me" when the signed-in user performed the action, otherwise the part of
        // "managed_by" before the first ":".
        if (PrefsUtils.getSystemUserName().equals(managedBy)) {
            ((TextView) mRoot.findViewById(R.id.tv_action_by)).setText("Me");
        } else {
            ((TextView) mRoot.findViewById(R.id.tv_action_by)).setText(managedBy.split(":")[0]);
        }
        String action = null;
        String display = null;
        if ("RM".equals(managedInd)) {
            ((TextView) mRoot.findViewById(R.id.tv_action_for)).setText(displayName);
            // The open-relationship button follows the same picked-type rule as in onCreateView,
            // and a deleted ("RD") or deactivated ("RI") relationship then hides it again.
            if (PrefsUtils.getPickedRelationshipType().equals("RELATIONSHIP_TYPE_MY_OFFICE")) {
                mRoot.findViewById(R.id.btn_open_relationship).setVisibility(View.GONE);
            } else
                mRoot.findViewById(R.id.btn_open_relationship).setVisibility(View.VISIBLE); // make visible, but can be disabled later.
            display = mActivity.getLocalisedString(R.string.misc_relationship);
            switch (subInd) {
                case "RC":
                    action = mActivity.getLocalisedString(R.string.misc_relationship_created);
                    break;
                case "RD":
                    action = mActivity.getLocalisedString(R.string.misc_relationship_deleted);
                    mRoot.findViewById(R.id.btn_open_relationship).setVisibility(View.GONE);
                    mRoot.findViewById(R.id.btn_restore_relationship).setVisibility(View.VISIBLE);
                    // Restoring asks the service to undo the deletion of the managed relationship;
                    // the outcome arrives as a RelationshipRestoredEvent, which
                    // onRelationshipRestored shows as a toast.
                    mRoot.findViewById(R.id.btn_restore_relationship).setOnClickListener((View v) -> AOService.undoRelationDeletion(mActivity, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), managedRel));
                    break;
                case "RA":
                    action = mActivity.getLocalisedString(R.string.n_relationship_activated);
                    break;
                case "RI":
                    action = mActivity.getLocalisedString(R.string.misc_relationship_deactivated);
                    mRoot.findViewById(R.id.btn_open_relationship).setVisibility(View.GONE);
                    mRoot.findViewById(R.id.btn_activate_relationship).setVisibility(View.VISIBLE);
                    break;
                case "RE":
                    action = mActivity.getLocalisedString(R.string.misc_relationship_edited);
                    break;
            }
        } else if ("UM".equals(managedInd)) {
            mRoot.findViewById(R.id.btn_open_user).setVisibility(View.VISIBLE);
            mRoot.findViewById(R.id.btn_open_user).setOnClickListener(this);

            ((TextView) mRoot.findViewById(R.id.tv_action_for)).setText(managedUser.split(":")[0]);

            display = mActivity.getLocalisedString(R.string.ac_username);
            switch (subInd) {
                case "UC":
                    action = mActivity.getLocalisedString(R.string.misc_user_created);
                    break;
                case "UD":
                    action = mActivity.getLocalisedString(R.string.misc_user_deleted);
                    mRoot.findViewById(R.id.btn_open_user).setVisibility(View.GONE);
                    mRoot.findViewById(R.id.btn_restore_user).setVisibility(View.VISIBLE);
                    // Restoring a deleted user works the same way, and onUserRestored shows the
                    // toast when the event arrives.
                    mRoot.findViewById(R.id.btn_restore_user).setOnClickListener((View v) -> AOService.undoDeleteUser(mActivity, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), managedUser));
                    break;
                case "DU":
                    action = mActivity.getLocalisedString(R.string.misc_user_restored);
                    break;
                case "UE":
                    action = mActivity.getLocalisedString(R.string.misc_user_edited);
                    break;
                case "NE":
                    action = mActivity.getLocalisedString(R.string.misc_user_edited);
                    break;
                case "PE":
                    action = mActivity.getLocalisedString(R.string.ac_password_changed);
                    break;
                case "IE":
                    action = mActivity.getLocalisedString(R.string.ac_pin_changed);
                    break;
            }
        }
        // A sub-action not listed leaves the header and title null.
        initHeader(action);
        // Set for both "RM" and "UM" rows; it stores the managed relationship id as the picked
        // relationship before opening it.
        mRoot.findViewById(R.id.btn_open_relationship).setOnClickListener((View v) -> {
            PrefsUtils.setPickedRelationshipId(managedRel);
            openCurrentRelationship();
        });
        ((TextView) mRoot.findViewById(R.id.tv_action_for_title)).setText(display);

        return histId;
    }

    /**
     * Copies the known relationship name and id into the teams preferences, then opens the contact
     * actions screen as a "TEAM" relation for the picked relationship type.
     */
    private void openCurrentRelationship() {
        if (mRelationForDisplayName != null) {
            PrefsUtils.setPickedRelationshipTeamsName(mRelationForDisplayName);
            PrefsUtils.setPickedRelationshipName(mRelationForDisplayName);
        }
        if (mRelId != null) PrefsUtils.setPickedRelationshipTeamsId(mRelId);

        Intent intent = new Intent(getActivity(), ContactActionsActivity.class);
        intent.putExtra("ARG_CURRENT_RELATIONSHIP_TYPE", PrefsUtils.getPickedRelationshipType());
        intent.putExtra("relation_type", "TEAM");
        startActivity(intent);
    }

    /**
     * Opens the contact actions screen as a "SOLO" relation flagged as the user themself, after
     * storing the relationship name when one was found.
     */
    private void openUser() {
        Intent intent = new Intent(getActivity(), ContactActionsActivity.class);
        intent.putExtra("ARG_CURRENT_RELATIONSHIP_TYPE", PrefsUtils.getPickedRelationshipType());
        intent.putExtra("relation_type", "SOLO");
        intent.putExtra("is_myself", true);
        if (mRelationForDisplayName != null) PrefsUtils.setPickedRelationshipName(mRelationForDisplayName);
        startActivity(intent);
    }

    public void openCallScreen() {
        // The call screen needs camera, microphone and storage permissions; if any is missing, all
        // three are requested under REQUEST_MAKE_CALL and the screen is not opened yet.
        if (!RequestPermissionHelper.isPermissionGranted(getActivity(), Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionHelper.REQUEST_MAKE_CALL);
        } else {
            mRouter.navigateToCallScreen(false);
        }
    }

    /**
     * Opens the call screen with the same argument openCallScreen uses once its permissions are
     * already held.
     */
    public void callPermissionEnabled() {
        mRouter.navigateToCallScreen(false);
    }

    /**
     * Opens the vault at the given folder id, which is -1 when the entry had no parent folder.
     */
    private void openFolder(long fileParentFolderId) {
        Intent intent = new Intent(getActivity(), VaultActivity.class);
        intent.putExtra("folder_id", fileParentFolderId);
        startActivity(intent);
    }

    private void initHeader(String header) {
        ((BaseActivity) getActivity()).setActionBarTitle(header);
    }

    /**
     * Works on a copy, so the caller's list is unchanged; for example ["a", "", "b"] gives ["a",
     * "b"], and an all-empty list gives an empty list.
     */
    private List<String> skipEmptyValues(List<String> fileIds) {
        List<String> copyList = new ArrayList<>(fileIds);
        // iterate backwards so removals do not shift unvisited elements
        for (int i = copyList.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(copyList.get(i))) {
                copyList.remove(i);
            }
        }
        return copyList;
    }

    /**
     * Sends the full, untrimmed note text for the loaded item under the picked relationship, with
     * the event type derived from the item type. The "note updated" toast is shown as soon as the
     * request is sent, without waiting for a result.
     */
    private void saveNotes() {
        ConverseEventType eventType = ConverseEventType.getEventTypeByItemType(mItemType);
        AOService.updateEventNote(getActivity(), PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(),
                eventType, mItemType, mItemId, mEtEventNotes.getText().toString(), PrefsUtils.getPickedRelationshipId());
        AoToast.makeText(mActivity, R.string.n_note_updated, Toast.LENGTH_LONG).show();
    }

    public void permissionGranted(int permissionCode) {
        // Posting to the current looper runs the presenter's handling after the current callback
        // has finished.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPresenter.permissionGranted(permissionCode);
            }
        });
    }

    @Override
    public boolean isPermissionGranted(@NonNull int permissionCode) {
        boolean result = false;
        // Preview and download both depend on the external-storage write permission; any other
        // code reports false.
        switch (permissionCode) {
            case RequestPermissionHelper.REQUEST_PREVIEW:
                result = RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case RequestPermissionHelper.REQUEST_DOWNLOAD_FILE:
                result = RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
        return result;
    }

    @Override
    public void requestPermission(@NonNull int permissionCode) {
        // Requests the storage permission under the same code the caller passed; other codes
        // request nothing.
        switch (permissionCode) {
            case RequestPermissionHelper.REQUEST_PREVIEW:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                break;
            case RequestPermissionHelper.REQUEST_DOWNLOAD_FILE:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                break;
        }
    }

    @Override
    protected void onDisconnectedState() {
        // Only the call layout has a call button to enable or disable; the delete-email delegate
        // is told the connection state for every item type.
        if (mLayoutId == R.layout.fragment_item_details_call) {
            mRoot.findViewById(R.id.btn_call).setEnabled(false);
        }
        delegate.setInternetConnected(false);
    }

    @Override
    protected void onConnectedState() {
        if (mLayoutId == R.layout.fragment_item_details_call) {
            mRoot.findViewById(R.id.btn_call).setEnabled(true);
        }
        delegate.setInternetConnected(true);
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean shouldShow) {
        // Loading is shown only when the flag is true, and hideLoading likewise dismisses only
        // when its flag is true, so a false argument does nothing.
        if (shouldShow) ProgressManager.show(getActivity());
    }

    @Override
    public void hideLoading(boolean shouldHide) {
        if (shouldHide) ProgressManager.dismiss();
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
        // Reports the missing connection as a disconnected network state.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void updateOfflineFileState(@NonNull PreviewFileAction action, @NonNull List<FileInfo> files) {
        // Message items replace the recycler's whole list with a copy; other items update one
        // listed file's offline status by the action's file id and local path.
        if (previewRecyclerViewAdapter != null) {
            previewRecyclerViewAdapter.setPreview(new ArrayList<>(files));
        } else {
            mPreviewAdapter.updateOfflineFileStatus(action.getId(), action.getLocalPath());
        }
    }

    @Override
    public void addAttachedFiles(@NonNull List<FileInfo> files, boolean isESign) {
        // E-sign attachments get a 180 dp minimum height for the recycler so their controls fit;
        // other attachments reset it to 0. Items without the recycler add the files to the list
        // adapter.
        if (previewRecyclerViewAdapter != null) {
            previewRecyclerViewAdapter.setPreview(new ArrayList<>(files));
            if (isESign) {
                rvPreview.setMinimumHeight(Utils.dpToPx(180));
            } else {
                rvPreview.setMinimumHeight(0);
            }
        } else
            mPreviewAdapter.add(files);
    }

    @Override
    public void addFile(@NonNull FileInfo file) {
        // Only the list adapter is used here, so this callback relies on a non-message item having
        // created mPreviewAdapter.
        mPreviewAdapter.add(file);
    }

    @Override
    public void chooseFileToUpload() {
        // The app-foreground tracker is told an activity for result is opening before the upload
        // chooser starts; a chooser result under Utils.REQUEST_CODE_FILE_CHOOSER reaches
        // processFileSelection.
        AppForeground.get(getActivity()).setOpenActivityForResult(true);
        sendUploadNewFileIntent();
    }

    @Override
    public void showNonMatchingFilenameDialog() {
        // Yes/no dialog whose answer returns through onActivityResult as a boolean to
        // nonMatchingDialogResultSelected.
        DialogArgumentsBuilder dialog = DialogArgumentsBuilder.builder(mLocalisationManager)
                .setTitle(R.string.n_non_matching_filenames)
                .setMessage(R.string.n_non_matching_filenames_message)
                .setPositiveButtonMessage(R.string.misc_yes)
                .setNegativeButtonMessage(R.string.misc_no);
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setArguments(dialog.getArguments());
        alertDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_VAULT_VERSIONED_NON_MATCHING_FILENAME);
        alertDialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void updateFileInfo(@NonNull String fileId) {
        // Points the details loader at the given vault file and reloads, so the screen switches to
        // that file's entry.
        mUri = AoContract.FileAccessLogContract.buildVaultFileUri(fileId);
        getLoaderManager().restartLoader(0, null, mEventDetailsLoader);
    }

    @Override
    public void showDeleteVersionedFileDialog() {
        int requestCode = ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET;
        // Its button choice returns in onActivityResult and decides whether the latest version
        // alone or the whole history is deleted.
        DialogFragment dialog = new DeleteVersionedFileBottomActionsDialog();
        dialog.setTargetFragment(this, requestCode);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showDeleteDialog() {
        int requestCode = ActivityUtils.REQUEST_CODE_DIALOG_DELETE_FILE;
        // The message names the loaded file; confirming calls deleteVaultFileConfirm through
        // onActivityResult.
        String message = String.format(getLocalisedString(R.string.ao_messages_delete_file_dialog_message_item_details), mFileName);
        DialogArgumentsBuilder dialogBuilder = DialogArgumentsBuilder.builder(mLocalisationManager)
                .setMessage(message)
                .setPositiveButtonMessage(R.string.misc_delete)
                .setNegativeButtonMessage(R.string.misc_cancel);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(dialogBuilder.getArguments());
        dialog.setTargetFragment(this, requestCode);
        dialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void setESignResponseVisible(@NonNull List<ESignRecipient> eSignRecipients) {
        // The adapter exists only after a sent ("S") message with an e-sign attachment has loaded,
        // so other items ignore the list.
        if (eSignRecipientAdapter != null) {
            eSignRecipientAdapter.setESignRecipients(eSignRecipients);
        }
    }

    @Override
    public void setOpenESignEmailVisible() {
        ((Button) mRoot.findViewById(R.id.btn_open_e_sign_email)).setVisibility(View.VISIBLE);
        ((Button) mRoot.findViewById(R.id.btn_open_e_sign_email)).setOnClickListener(view -> {
            mPresenter.openESingEmailClicked();
        });
    }

    @Override
    public void updateItemDetails() {
        // Reloads the item from mUri, which runs the matching apply method again.
        getLoaderManager().restartLoader(0, null, mEventDetailsLoader);
    }

    @Override
    public void showReplyOptionsDialog() {
        // Its choice returns in onActivityResult as reply with or without history.
        DialogFragment dialog = new ReplyEmailBootomActionsDiaolg();
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_REPLY_EMAIL_ACTION_SHEET);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showFileDownloadFailed() {
        showErrorWithoutAction(R.string.n_file_download_failed);
    }

    @Override
    public void showFileDownloadFinished() {
        showSuccessMessage(R.string.n_file_download_finished);
    }

    @Override
    public void updateFiles(@NonNull List<FileInfo> files) {
        if (previewRecyclerViewAdapter != null) {
            previewRecyclerViewAdapter.setPreview(new ArrayList<>(files));
        }
    }

    @Override
    public void updateFile(@NonNull FileInfo file) {
        if (previewRecyclerViewAdapter != null) {
            previewRecyclerViewAdapter.updateLocalPathItem(file);
        }
    }

    @Override
    public void showStartDownloadMessage() {
        showSuccessMessage(getLocalisedString(R.string.n_file_download_started));
    }

    @Override
    public void showESignRequestDownloadDialog() {
        // Download confirms through downloadESignedFileClicked; any other result goes to
        // downloadRejected.
        DialogArgumentsBuilder dialog = DialogArgumentsBuilder.builder(mLocalisationManager)
                .setTitle(R.string.n_e_sign_not_available)
                .setMessage(R.string.n_e_sign_not_available_body)
                .setPositiveButtonMessage(R.string.misc_download)
                .setNegativeButtonMessage(R.string.misc_no);
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setArguments(dialog.getArguments());
        alertDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_E_SIGN_REQUEST_DOWNLOAD);
        alertDialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showESignConfirmDialog(@NonNull String fileName) {
        // The file name is the dialog message; yes confirms the signing and anything else cancels
        // it.
        DialogArgumentsBuilder dialog = DialogArgumentsBuilder.builder(mLocalisationManager)
                .setTitle(R.string.msg_e_sign_confirmation)
                .setMessage(fileName)
                .setPositiveButtonMessage(R.string.misc_yes)
                .setNegativeButtonMessage(R.string.misc_no);
        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setArguments(dialog.getArguments());
        alertDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_E_SIGN_CONFIRM);
        alertDialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void transferFilesToVault(@NonNull ArrayList<FileInfo> files) {
        // Used by the presenter for message items, which have no list adapter, to start the same
        // move-to-vault transfer as the button.
        mTransferFilesToVaultDelegate.transferToVault(files, TransferFilesToVaultDelegate.MOVE_TO_VAULT);
    }

    @Override
    public void updateEvents(boolean withErrors) {
        // Closes the screen with RESULT_OK only when the update finished without errors; with
        // errors the screen stays open.
        if (!withErrors) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void receiveMessageDeletedEvent(@NonNull String messageId) {
        // Only a deletion of the message on screen counts. If the fragment is resumed and visible
        // the dialog shows at once; otherwise the flag makes onStart show it later.
        if (mConverseId != null && messageId.equals(mConverseId)) {
            isEmailDeleted = true;
            if (isFragmentVisibleForUser && isVisible() && getUserVisibleHint()) {
                showEmailNoLongerAvailableDialog();
            }
        }
    }

    @Override
    public void onAcceptClicked(@NonNull FileInfo item) {
        // Accept and reject from either preview adapter are passed to the presenter with the
        // tapped file.
        mPresenter.acceptESignClicked(item);
    }

    @Override
    public void onRejectClicked(@NonNull FileInfo item) {
        mPresenter.rejectESignClicked(item);
    }

    @Override
    public void onPreviewClicked(FileInfo item, List<FileInfo> files) {
        // Same path as onItemClick, but for the recycler adapter, which supplies its own file
        // list; it is copied before going to the presenter.
        mPresenter.itemClicked(item, new ArrayList<>(files), mConverseType, mConverseId);
    }
}
