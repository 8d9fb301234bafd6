/*
 * Runs a compose screen with an email tab and a drafts tab, and the current tab is held in
 * mMessageType ("E" while composing, "D" on drafts). Attachments chosen through dialogs come back
 * through onActivityResult and are added to the preview adapter. They upload only once a prepared
 * message id exists: the first batch calls AOService.prepareMessage, then onMessagePrepared stores
 * the id and hands the new tail of the list to the presenter for upload. Sending goes through
 * AOService.sendMessage, and the MessageSentEvent handler notifies PubnubManager, deletes any
 * opened draft, clears state and finishes the activity. Drafts live in a content provider, where
 * mMessageId chooses between update and insert, and DraftMessageHelper tracks subject, body and
 * attachments to decide whether sending and saving are allowed.
 */
package com.fenvonia.ao.clean_architecture.presentation.email;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.presentation.di.module.email.SendMessageModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.SendMessageActionDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachmentTypeDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.PreviewActionDialog;
import com.fenvonia.ao.clean_architecture.presentation.file.upload.CompatibilityBaseUploadFragment;
import com.fenvonia.ao.clean_architecture.presentation.sound.SoundEventManager;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.ConverseFileDeletedEvent;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.UploadProgressEvent;
import com.fenvonia.ao.eventbus.msgevents.MessagePreparedEvent;
import com.fenvonia.ao.eventbus.msgevents.MessageSentEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.DraftMessage;
import com.fenvonia.ao.io.models.ShareContent;
import com.fenvonia.ao.io.models.converse.RecordVoiceMessageInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.provider.BaseAsyncQueryListener;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.adapters.DraftMessagesAdapter;
import com.fenvonia.ao.ui.adapters.PreviewAdapter;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.ui.views.HorizontalListView;
import com.fenvonia.ao.ui.views.RichEditorToolbar;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PreferencePrefs;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.draft_message.DraftMessageHelper;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for text, list, tab and click events and as the presenter's view;
 * setListeners and onCreateOptionsMenu register it.
 */
public class SendMessageFragment extends CompatibilityBaseUploadFragment implements View.OnClickListener,
        TextWatcher,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PreviewAdapter.OnItemsCountChangeListener,
        RadioGroup.OnCheckedChangeListener, RichEditor.OnTextChangeListener, SendMessageView {
    /**
     * Value of mMessageType while the drafts tab is shown; refreshSendState and
     * canSaveDraftMessage both refuse this type.
     */
    private static final String DRAFT_MESSAGE = "D";
    /**
     * Bundle key under which the e-sign attachment choice survives recreation; written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_IS_E_SIGN_ATTACHMENT_TYPE_SELECTED = "KEY_IS_E_SIGN_ATTACHMENT_TYPE_SELECTED";

    private static final String TAG = "SendMessageFragment";
    /**
     * Argument keys written by composeArguments and read in onCreate and initFromArguments.
     */
    private static final String MESSAGE_TYPE = "message_type";
    private static final String MESSAGE_SUBJECT = "message_subject";
    private static final String MESSAGE_REPLY_BODY = "message_reply_body";
    /**
     * Injected in onCreate through the send-message subcomponent, attached to this view there and
     * detached in onDestroy.
     */
    @Inject
    SendMessagePresenter mPresenter;
    /**
     * Supplied through setUploadingFileUri; its path becomes the attachment when an image capture
     * result arrives.
     */
    private Uri mUploadingFileUri;
    private View mRoot;
    private TextView mTvSubjectLabel;
    private Space mSpcHeight;
    private EditText mEtSubject;
    private RichEditor mReBody;
    private RichEditorToolbar mRetBodyActions;
    private RadioGroup mRgMessageTypes;
    private HorizontalListView mLvPreview;
    private ListView mLvDrafts;
    /**
     * Both adapters are created only when null in onCreateView, so the attachment list and the
     * drafts cursor outlive a recreated view.
     */
    private PreviewAdapter mPreviewAdapter;
    private DraftMessagesAdapter mDraftMessagesAdapter;

    private DraftMessageHelper mDraftMessageHelper;

    private String mMessageType;
    private String mOpenedAudioPath;
    private String mOpenedAudioFileName;
    /**
     * Server id that attachments are uploaded against and that is sent with the message; null
     * until onMessagePrepared or an opened draft supplies it, and reset to null after a send.
     */
    private String mPreparedMessageId;
    /**
     * Provider _id of the draft being edited or long-pressed, or -1 when none; decides update
     * versus insert in saveDraftMessage and whether a sent message deletes a draft.
     */
    private int mMessageId;
    private boolean mIsOpenedForReply = false;
    /**
     * When true, sendMessage passes internal-only "N" and send-copy true; it is reset to false
     * after every send.
     */
    private boolean needForward;
    /**
     * When true, a finished draft deletion shows a success message and reloads the list; set by a
     * long-press and cleared when a draft is opened.
     */
    private boolean showSnackIfDraftDeleted;
    private boolean isTabChanged;
    /**
     * Read from arguments and also set when shared files arrive; hides the tab group and the
     * attach action, and makes a successful send return RESULT_OK.
     */
    private boolean isOpenFromShare;
    private Context mContext;
    private View mViewDivider;
    private TextView mTvAttach;
    private TextView mTvMobileSendMessage;
    /**
     * Whether the e-sign option was picked in AttachmentTypeDialog; each file picked afterwards
     * gets reqESignFlag "Y", otherwise "N".
     */
    private boolean isESignAttachmentTypeSelected;

    public SendMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Sets only the message type, so initFromArguments finds no subject or reply body and leaves
     * those fields empty.
     */
    public static SendMessageFragment newInstance(String messageType) {
        SendMessageFragment fragment = new SendMessageFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_TYPE, messageType);
        fragment.setArguments(args);
        return fragment;
    }

    public static SendMessageFragment newInstance(String messageType, String subject, String replyBody) {
        SendMessageFragment fragment = new SendMessageFragment();
        Bundle args = composeArguments(new Bundle(), messageType, subject, replyBody);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the three keys into the caller's bundle itself, so extras already in it (shared text,
     * shared object, reply or share flags) reach the fragment too.
     */
    public static SendMessageFragment newInstance(Bundle args, String messageType, String subject, String replyBody) {
        SendMessageFragment fragment = new SendMessageFragment();
        args = composeArguments(args, messageType, subject, replyBody);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mutates and returns the given bundle; a null messageType ends up as "E" once onCreate and
     * onCreateView have run.
     */
    public static Bundle composeArguments(Bundle args, String messageType, String subject, String replyBody) {
        args.putString(MESSAGE_TYPE, messageType);
        args.putString(MESSAGE_SUBJECT, subject);
        args.putString(MESSAGE_REPLY_BODY, replyBody);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusSendMessageComponent(new SendMessageModule())
                .inject(this);

        mPresenter.attachView(this);

        if (getArguments() != null) {
            // A missing or null type falls back to "E"; both flags default to false.
            mMessageType = getArguments().getString(MESSAGE_TYPE, "E");
            mIsOpenedForReply = getArguments().getBoolean("ARG_OPENED_FOR_REPLY", false);
            isOpenFromShare = getArguments().getBoolean("ARG_OPEN_FROM_SHARE", false);
        }

        // Restores the e-sign choice so that files picked after, for example, a rotation are still
        // flagged.
        if (savedInstanceState != null) {
            isESignAttachmentTypeSelected = savedInstanceState.getBoolean(KEY_IS_E_SIGN_ATTACHMENT_TYPE_SELECTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRoot = inflater.inflate(R.layout.fragment_send_message, container, false);
        // Views are looked up before listeners are set and before the theme is applied to the tab
        // group, because both use the fields findViews fills.
        findViews(mRoot);
        setListeners();
        applyTheme(null);

        setupPreviewPager();

        // A type of "S" or none shows as the email tab; only "E" and "D" are handled from here on.
        if (mMessageType == null || mMessageType.equals("S"))
            mMessageType = "E";

        // Runs a synchronous provider count, so the drafts tab title shows, for example, "(3)"
        // before the list itself is loaded.
        initDraftsTabTitleWithMessagesCount();

        if (mDraftMessagesAdapter == null) {
            mDraftMessagesAdapter = new DraftMessagesAdapter(getActivity());
        }
        mLvDrafts.setAdapter(mDraftMessagesAdapter);

        // The helper also marks first creation: only then is mMessageId reset to -1, so a
        // recreated view keeps the draft being edited.
        if (mDraftMessageHelper == null) {
            mMessageId = -1;
            mDraftMessageHelper = new DraftMessageHelper();
        }

        if (mDraftMessagesAdapter.getCount() > 0)
            mLvDrafts.setVisibility(View.GONE);

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // mContext is first set here, so the AOService calls in initFromArguments and in later
        // handlers depend on this step running first.
        mContext = getActivity();
        // Arguments are applied only after the views exist and mContext is set.
        initFromArguments(getArguments());
        mReBody.setFocusable(true);
        mReBody.setFocusableInTouchMode(true);
    }

    /**
     * Applies shared text, shared files and reply content from the arguments; shared files start
     * uploading at once by asking the server to prepare a message.
     */
    private void initFromArguments(Bundle data) {
        if (data == null) {
            return;
        }

        String sharedText = data.getString("shared_text");
        ShareContent shareContent = (ShareContent) data.getSerializable("ARG_SHARED_OBJECT");
        if (!TextUtils.isEmpty(sharedText)) {
            mReBody.setHtml(sharedText);
        }

        if (shareContent != null && shareContent.getFiles() != null && !shareContent.getFiles().isEmpty()) {
            isOpenFromShare = true;
            // The count before adding is the start index of the new files; for an empty preview it
            // is 0, so uploading later begins at index 0.
            int previewListSize = mPreviewAdapter.getCount();
            mPreviewAdapter.add(shareContent.getFiles());

            AOService.prepareMessage(mContext,
                    PrefsUtils.getSystemUserName(),
                    PrefsUtils.getUserAuthToken(),
                    PrefsUtils.getPickedRelationshipId(),
                    mMessageType,
                    mEtSubject.getText().toString(),
                    mReBody.getHtml(),
                    previewListSize);

            needForward = false;
        } else if (shareContent != null && shareContent.getMessage() != null) {
            mReBody.setHtml(shareContent.getMessage());
        }

        String msgSubj = data.getString(MESSAGE_SUBJECT);
        String msgReplyBody = data.getString(MESSAGE_REPLY_BODY);

        // Subject and reply body are also recorded as the helper's initial values, with the body
        // reduced to plain text by Html.fromHtml, the same form onTextChange records.
        if (!TextUtils.isEmpty(msgSubj)) {
            mEtSubject.setText(msgSubj);
            mDraftMessageHelper.setInitialSubject(msgSubj);
        }
        if (!TextUtils.isEmpty(msgReplyBody)) {
            mDraftMessageHelper.setInitialBody(Html.fromHtml(msgReplyBody).toString());
            mReBody.setHtml(msgReplyBody);
        }
    }

    /**
     * Reuses an adapter kept from an earlier view and reattaches it; the strip is made visible
     * only when it already holds files.
     */
    private void setupPreviewPager() {
        if (mPreviewAdapter == null) {
            mPreviewAdapter = new PreviewAdapter(getActivity());
            mPreviewAdapter.setOnItemsCountChangeListener(this);
        }
        mLvPreview.setAdapter(mPreviewAdapter);

        if (mPreviewAdapter.getCount() > 0) {
            mLvPreview.setVisibility(View.VISIBLE);
        }

        mLvPreview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the tapped file, a copy of all preview files, the type and the prepared id
                // as text to the presenter.
                FileInfo fileInfo = (FileInfo) parent.getAdapter().getItem(position);
                ArrayList<FileInfo> data = new ArrayList<>(getPreviewList());
                mPresenter.itemClicked(fileInfo, data, mMessageType, String.valueOf(mPreparedMessageId));
            }
        });
    }

    public List<FileInfo> getPreviewList() {
        return mPreviewAdapter.getFiles();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_E_SIGN_ATTACHMENT_TYPE_SELECTED, isESignAttachmentTypeSelected);
    }

    /**
     * Routes results by request code: dialog answers are handled directly, and any other code is
     * treated as a file-picking result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_PREVIEW_ACTION) {
            if (resultCode == Activity.RESULT_OK) {
                onPreviewActionClicked(intent);
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_ATTACH) {
            attachActionSelected(intent);
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_DELETE_DRAFT) {
            // mMessageId is reset whatever the answer, so a cancelled long-press does not leave
            // that draft selected for a later save or send.
            if (resultCode == AlertDialogFragment.RESULT_OK) {
                deleteDraftMessage(mMessageId);
            }
            mMessageId = -1;
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_SAVE_DRAFT) {
            // Saving writes the current views to the provider and finishes in the query callback;
            // declining turns off the save prompt and finishes at once.
            if (resultCode == AlertDialogFragment.RESULT_OK) {
                mDraftMessageHelper.clear();
                saveDraftMessage(composeDraftMessage(mMessageType), PrefsUtils.getPickedRelationshipId());
            } else {
                ((BaseActivity) getActivity()).setShowSaveToDraftsDialog(false);
                getActivity().finish();
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT) {
            if (resultCode == AlertDialogFragment.RESULT_OK) {
                onSendMessageActionSelected(intent);
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_ATTACHMENT_TYPE) {
            if (resultCode == Activity.RESULT_OK) {
                onAttachmentTypeSelected(intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);

            // Handling is posted to the main looper so it runs only after this method and the
            // superclass handling have returned.
            new Handler().post(() -> processFileSelection(requestCode, resultCode, intent));
        }
    }

    /**
     * Turns a picker result into FileInfo entries, flags them for e-sign, appends them to the
     * preview and starts their upload.
     */
    private void processFileSelection(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            List<FileInfo> attachments = new ArrayList<>();

            switch (requestCode) {
                case ActivityUtils.REQUEST_CODE_IMAGE_CAPTURE:
                    path = mUploadingFileUri.getPath();
                    break;
                case ActivityUtils.REQUEST_CODE_VIDEO_RECORD:
                    path = IOUtils.getVideoPath(intent.getData(), getActivity().getContentResolver());
                    break;
                case ActivityUtils.REQUEST_CODE_FILE_SELECT:
                    // A file picker may return several paths; unsupported ones are dropped before
                    // parsing, while the single-path cases add their one entry below.
                    List<String> paths = IOUtils.getMultiplePaths(getActivity(), intent);
                    removeUnsupportedPaths(paths);
                    attachments.addAll(parseFilePaths(paths));
                    break;
                case ActivityUtils.REQUEST_CODE_AUDIO_RECORD:
                    path = ((RecordVoiceMessageInfo.RecordMsgItem) intent.getSerializableExtra("ARG_DATA")).path;
                    break;
            }

            if (path != null) {
                attachments.add(FileInfo.from(Uri.parse(path)));
            }

            for (FileInfo fileInfo : attachments) {
                fileInfo.reqESignFlag = isESignAttachmentTypeSelected ? "Y" : "N";
            }

            // Example: with 2 files already shown and 3 picked, previewListSize is 2 and uploading
            // starts at index 2, so it covers only the 3 new files.
            int previewListSize = mPreviewAdapter.getCount();
            mPreviewAdapter.add(attachments);

            // Without a prepared id the server is asked for one first and uploading continues in
            // onMessagePrepared; otherwise the new files upload directly.
            if (mPreparedMessageId == null) {
                AOService.prepareMessage(mContext,
                        PrefsUtils.getSystemUserName(),
                        PrefsUtils.getUserAuthToken(),
                        PrefsUtils.getPickedRelationshipId(),
                        mMessageType,
                        mEtSubject.getText().toString(),
                        mReBody.getHtml(),
                        previewListSize);
            } else {
                prepareConverseFileForUpload(previewListSize);
            }
            needForward = false;
        }
    }

    /**
     * Acts on the button chosen in PreviewActionDialog for one attachment; every branch but DELETE
     * opens the file with a type resolved from its name.
     */
    private void onPreviewActionClicked(@NonNull Intent intent) {
        int buttonId = intent.getIntExtra("ARG_ACTION", PreviewActionDialog.UNDEFINED);
        FileInfo selectedFile = (FileInfo) intent.getSerializableExtra("ARG_SELECTED_FILE");

        String filePath = selectedFile.localPath;
        MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(selectedFile.name, "F");
        if (buttonId == PreviewActionDialog.DELETE) {
            ProgressManager.show(getActivity());
            // Deletion finishes asynchronously in onConverseFileDeleted, which dismisses this
            // progress and removes the item.
            AOService.deleteConverseFile(getActivity(),
                    PrefsUtils.getSystemUserName(),
                    PrefsUtils.getUserAuthToken(),
                    PrefsUtils.getPickedRelationshipId(),
                    "E",
                    mPreparedMessageId,
                    selectedFile.id);
        } else if (buttonId == PreviewActionDialog.OPEN_FILE) {
            IOUtils.openFile(getActivity(), selectedFile.name, filePath, mimeType);
        } else if (buttonId == PreviewActionDialog.PLAY_AUDIO) {
            String[] permission = {Manifest.permission.RECORD_AUDIO};
            if (RequestPermissionHelper.isPermissionGranted(getActivity(), permission)) {
                IOUtils.openFile(getActivity(), selectedFile.name, filePath, mimeType);
            } else {
                // Path and name are kept so initVisualizerPermissionGranted can open the file once
                // RECORD_AUDIO is granted.
                mOpenedAudioPath = filePath;
                mOpenedAudioFileName = selectedFile.name;
                requestPermissions(permission, RequestPermissionHelper.REQUEST_INIT_VISUALIZER);
            }
        } else if (buttonId == PreviewActionDialog.PLAY_VIDEO) {
            IOUtils.openFile(getActivity(), selectedFile.name, filePath, mimeType);
        }
    }

    /**
     * Maps the AttachItemDialog button to a capture or picker intent; upload and picture first
     * flag AppForeground as opening an activity for result, and a value matching no button does
     * nothing.
     */
    private void attachActionSelected(Intent intent) {
        int actionButton = intent.getIntExtra("ARG_VAULT_DIALOG_BUTTON", 0);
        switch (actionButton) {
            case AttachItemDialog.BUTTON_RECORD_VIDEO:
                sendRecordVideoIntent();
                break;
            case AttachItemDialog.BUTTON_RECORD_AUDIO:
                sendAudioRecordIntent();
                break;
            case AttachItemDialog.BUTTON_UPLOAD_FILE:
                AppForeground.get(getActivity()).setOpenActivityForResult(true);
                sendUploadNewFileIntent();
                break;
            case AttachItemDialog.BUTTON_TAKE_PICTURE:
                AppForeground.get(getActivity()).setOpenActivityForResult(true);
                sendTakePictureIntent();
                break;
        }
    }

    /**
     * Any choice other than SEND counts as forward, which changes the flags sendMessage passes.
     */
    private void onSendMessageActionSelected(Intent data) {
        int actionResult = data.getExtras().getInt("ARG_SEND_MESSAGE_ACTION");
        if (actionResult == SendMessageActionDialog.SEND) {
            //send message
            sendMessage();
        } else {
            //forward
            needForward = true;
            sendMessage();
        }
    }

    /**
     * Records whether e-sign was chosen, then opens the same attach dialog as the plain path, so
     * the flag applies to the files picked next.
     */
    private void onAttachmentTypeSelected(Intent data) {
        int attachmentTypeResultAction = data.getIntExtra("ARG_ATTACHMENT_TYPE", 0);
        isESignAttachmentTypeSelected = attachmentTypeResultAction == AttachmentTypeDialog.BUTTON_E_SIGN_ATTACHMENT;

        AttachItemDialog attachItemDialog = new AttachItemDialog();
        attachItemDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_ATTACH);
        attachItemDialog.show(getFragmentManager(), attachItemDialog.getClass().getSimpleName());
    }

    /**
     * Uses the path and name saved when audio playback asked for RECORD_AUDIO, then clears the
     * path.
     */
    public void initVisualizerPermissionGranted() {
        MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(mOpenedAudioFileName, "F");
        IOUtils.openFile(getActivity(), mOpenedAudioFileName, mOpenedAudioPath, mimeType);
        mOpenedAudioPath = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_attach:
                // Users who may send e-sign email first choose an attachment type; others go
                // straight to the attach dialog.
                if (mUserController.canSendESignEmail()) {
                    AttachmentTypeDialog attachmentTypeDialog = new AttachmentTypeDialog();
                    attachmentTypeDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_ATTACHMENT_TYPE);
                    attachmentTypeDialog.show(getFragmentManager(), attachmentTypeDialog.getClass().getSimpleName());
                } else {
                    AttachItemDialog attachItemDialog = new AttachItemDialog();
                    attachItemDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_ATTACH);
                    attachItemDialog.show(getFragmentManager(), attachItemDialog.getClass().getSimpleName());
                }
                break;
            case R.id.tv_send:
                // With the prompt setting on and isChatFOSSCompany false, clients send directly
                // and other users get a send-or-forward choice only when attachments exist. With
                // the setting off, or for isChatFOSSCompany, the message goes out at once,
                // forwarded in the latter case.
                boolean sendAlways = PreferencePrefs.getPreferenceSettingById("ao_settings_send_prompt");
                if (sendAlways && !mUserController.isChatFOSSCompany()) {
                    if (mUserController.isClient()) {
                        sendMessage();
                    } else {
                        if (!mPreviewAdapter.isEmpty()) {
                            showSendMessageSelectDialog();
                        } else {
                            sendMessage();
                        }
                    }
                } else {
                    if (mUserController.isChatFOSSCompany()) {
                        needForward = true;
                    }
                    sendMessage();
                }
                break;
            // Tapping the spacer below the editor focuses it and toggles the soft keyboard.
            case R.id.spc_height_send_message:
                mReBody.focusEditor();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
        }
    }

    /**
     * Sends the subject, HTML body and prepared id; the outcome arrives as MessageSentEvent, whose
     * handler dismisses the progress shown here.
     */
    private void sendMessage() {
        ActivityUtils.hideKeyboard(getActivity());
        ProgressManager.show(getActivity());
        AOService.sendMessage(mContext,
                PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(),
                PrefsUtils.getPickedRelationshipId(),
                mMessageType,
                mEtSubject.getText().toString(),
                mReBody.getHtml(),
                mPreparedMessageId,
                composeInternalOnlyFlag(needForward),
                composeMsgSendCopy(needForward)
        );
        needForward = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each subject edit is mirrored into the helper before the send action is re-evaluated.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mDraftMessageHelper.setSubject(s.toString());
        refreshSendState();
    }

    @Override
    public void onTextChange(String text) {
        // A body of only "<br>" counts as empty; any other body has its tags stripped so the
        // helper compares plain text.
        if (text.equals("<br>"))
            mDraftMessageHelper.setBody("");
        else
            mDraftMessageHelper.setBody(Html.fromHtml(text).toString());
        refreshSendState();
    }

    /**
     * Also fires when onPrepareOptionsMenu or showSelectedDraftMessage check a button; an unknown
     * id still marks the tab as changed and refreshes both actions.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            // No item selected
            return;
        }

        if (checkedId != -1) {
            switch (checkedId) {
                case R.id.rb_send_as_email:
                    showEmailTab();
                    break;
                case R.id.rb_drafts:
                    showDraftsTab();
                    break;
                default:
                    break;
            }
            isTabChanged = true;
            refreshAttachState();
            refreshSendState();
        }
    }

    /**
     * Send and attach are menu action views, so they stay null until this runs; the refresh
     * methods check for that.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send_message, menu);
        mTvMobileSendMessage = (TextView) menu.findItem(R.id.action_send)
                .getActionView().findViewById(R.id.tv_send);
        mTvMobileSendMessage.setOnClickListener(this);

        mTvAttach = (TextView) menu.findItem(R.id.action_attach)
                .getActionView().findViewById(R.id.tv_attach);

        mThemeManager.applyThemeTextColor(mTvMobileSendMessage, mTvAttach);

        mTvAttach.setTypeface(AOApplication.getIconedStayPrivateTypeface(getActivity()));
        mTvAttach.setOnClickListener(this);
        mTvAttach.setTextSize(20);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Checking a button other than the checked one triggers onCheckedChanged and the matching
        // tab switch.
        if (mMessageType.equals("E"))
            mRgMessageTypes.check(R.id.rb_send_as_email);
        else
            mRgMessageTypes.check(R.id.rb_drafts);
        refreshAttachState();
        refreshSendState();
    }

    @Override
    public void applyTheme(GetCompanyThemeResult theme) {
        mThemeManager.applyThemeBtnsSequence((LinearLayout) mRoot.findViewById(R.id.rg_email_mess_tabs));
    }

    /**
     * Opens a tapped draft in the email tab; the date is not needed here, so 0 is passed.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor draftMessage = (Cursor) mDraftMessagesAdapter.getItem(position);
        if (draftMessage != null) {
            int messageId = draftMessage.getInt(draftMessage.getColumnIndex("_id"));
            String messageType = draftMessage.getString(draftMessage.getColumnIndex("message_type"));
            String messageSubject = draftMessage.getString(draftMessage.getColumnIndex("message_nullable_subject"));
            String messageText = draftMessage.getString(draftMessage.getColumnIndex("message_text"));
            String messageAttachments = draftMessage.getString(draftMessage.getColumnIndex("message_attaches"));
            String messagePreparedId = draftMessage.getString(draftMessage.getColumnIndex("prepared_message_id"));
            // Keeping the _id makes a later save update this row and a later send delete it.
            mMessageId = messageId;
            mMessageType = "E";

            // Makes the deletion after sending silent, with no message or list reload.
            showSnackIfDraftDeleted = false;
            DraftMessage message = new DraftMessage(messageType, messageSubject, messageText, 0L, messageAttachments, messagePreparedId);
            showSelectedDraftMessage(message);
        }
    }

    /**
     * Selects the draft and asks for confirmation, whose answer comes back through
     * REQUEST_CODE_DIALOG_DELETE_DRAFT; returning true consumes the press so no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor draftMessage = (Cursor) mDraftMessagesAdapter.getItem(position);
        if (draftMessage != null) {
            mMessageId = draftMessage.getInt(draftMessage.getColumnIndex("_id"));
            showSnackIfDraftDeleted = true;
            showDeleteDraftMessageDialog();
        }
        return true;
    }

    /**
     * Keeps the helper's attachment list in step with the adapter and hides the strip when it is
     * empty; the send refresh is skipped while the fragment is not added.
     */
    @Override
    public void onItemsCountChanged(int itemsCount) {
        mDraftMessageHelper.setAttachments(mPreviewAdapter.getFiles());

        if (itemsCount == 0) {
            mLvPreview.setVisibility(View.GONE);
        } else {
            mLvPreview.setVisibility(View.VISIBLE);
        }

        if (isAdded()) {
            refreshSendState();
        }
    }

    @Subscribe
    public void onMessageSent(MessageSentEvent event) {
        // The summary is posted before the fields are cleared below, because buildMessageSummary
        // reads them.
        PubnubManager.sendMessage("email",
                event.getMessageId(),
                PrefsUtils.getPickedRelationshipId(),
                buildMessageSummary(),
                PrefsUtils.getUserPersonalName(),
                PrefsUtils.getPickedRelationshipName());

        ProgressManager.dismiss();
        AoToast.makeText(mContext, R.string.n_message_sent_msg, Toast.LENGTH_SHORT).show();

        SoundEventManager.playActionSound(getActivity(), SoundEventManager.ACTION_EMAIL_MESSAGE);

        // A draft that was opened and then sent is removed from the provider;
        // showSnackIfDraftDeleted is false on that path, so no message appears.
        if (mMessageId != -1) {
            deleteDraftMessage(mMessageId);
        }

        mEtSubject.setText("");
        mReBody.setHtml("");
        mPreviewAdapter.clear();
        mDraftMessageHelper.clear();
        mPreparedMessageId = null;
        refreshAttachState();

        if (isOpenFromShare) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    @Subscribe
    public void onMessagePrepared(MessagePreparedEvent event) {
        // Stores the server id and uploads the files from the start index carried by the event.
        mPreparedMessageId = event.preparedId;
        prepareConverseFileForUpload(event.startPositionInPreviewList);
    }

    /**
     * Takes the files from startPosition to the end, registers their names with the upload base
     * class, shows progress at 0 and lets the presenter resolve upload paths for that sublist and
     * index.
     */
    private void prepareConverseFileForUpload(int startPosition) {
        List<FileInfo> preparedList = mPreviewAdapter.getFiles().subList(startPosition, mPreviewAdapter.getFiles().size());

        createUploadResponseBody(FileInfo.obtainNames(preparedList));

        showProgressDialog(0);
        mPresenter.prepareUploadPath(preparedList, startPosition);
    }

    public void onUploadProgressChanged(UploadProgressEvent event) {
        showProgressDialog(event.getProgress());
    }

    /**
     * The first preview entry not yet marked loaded receives the returned file id and a server
     * preview path, so results are matched to entries by order.
     */
    public void onConverseFileUploaded(@NonNull NewVaultItem result) {
        mPreviewAdapter.markFirstNotLoadedAsLoaded(result.fileId);
        mPreviewAdapter.setFilePreviewPath(result.fileId, composePreviewPath(result.fileId));
        incrementUploadedFileCount();
        SoundEventManager.playActionSound(getActivity(), SoundEventManager.ACTION_FILE_MESSAGE);
    }

    @NonNull
    private String composePreviewPath(@NonNull String fileId) {
        // Builds the preview location for type "E" under the picked relationship and the current
        // prepared id.
        return IOUtils.getConverseFilePreview(PrefsUtils.getPickedRelationshipId(),
                "E", mPreparedMessageId, fileId, "Y");
    }

    /**
     * After the whole batch, local paths are saved against the prepared id and the strip is
     * redrawn before the progress closes.
     */
    public void onConverseFilesUploaded(List<NewVaultItem> result) {
        UploadFileRepositoryImpl.saveUploadFileLocalPathsCompat(mContext, mPreviewAdapter.getFiles(), mPreparedMessageId);
        mPreviewAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    @Subscribe(sticky = true)
    public void onConverseFileDeleted(ConverseFileDeletedEvent event) {
        // The sticky event is removed so it is not delivered again the next time a subscriber
        // registers.
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();
        mPreviewAdapter.remove(event.fileId);
    }

    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        super.onNetworkConnectionError(event);
        // Files that never finished uploading are dropped from the preview, and the upload
        // progress is closed.
        mPreviewAdapter.removeNotLoadedFiles();
        dismissProgressDialog();
    }

    @Override
    public void onRequestFailed(FailedResultEvent event) {
        super.onRequestFailed(event);
        // Same cleanup as for a network error: pending uploads leave the preview and the progress
        // closes.
        mPreviewAdapter.removeNotLoadedFiles();
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and releases the drafts cursor through changeCursor(null).
        mPresenter.detachView();
        if (mDraftMessagesAdapter != null) {
            mDraftMessagesAdapter.changeCursor(null);
        }
    }

    /**
     * Joins the subject and HTML body with the platform line separator; for example, subject "Hi"
     * and body "<b>x</b>" give "Hi", a newline, then "<b>x</b>", and either part alone comes back
     * without a separator.
     */
    private String buildMessageSummary() {
        String subject = mEtSubject.getText().toString();
        String body = mReBody.getHtml();

        StringBuilder summaryBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(subject)) {
            summaryBuilder.append(subject);
        }

        if (!TextUtils.isEmpty(body)) {
            if (!TextUtils.isEmpty(subject)) {
                summaryBuilder.append(System.getProperty("line.separator"));
            }
            summaryBuilder.append(body);
        }

        return summaryBuilder.toString();
    }

    /**
     * Asks whether to send or forward; the choice comes back through
     * REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT to onSendMessageActionSelected.
     */
    private void showSendMessageSelectDialog() {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setViewLayoutId(R.layout.dialog_send_msg_select);

        SendMessageActionDialog dialog = new SendMessageActionDialog();
        dialog.setArguments(builder.getArguments());
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT);
        dialog.show(getFragmentManager(), SendMessageActionDialog.TAG);
    }

    @Override
    public void setUploadingFileUri(Uri uploadingFileUri) {
        mUploadingFileUri = uploadingFileUri;
    }

    /**
     * Hides attach for shared content and enables it only on the email tab; does nothing until the
     * menu is inflated.
     */
    private void refreshAttachState() {
        if (!isAttachActionViewInflated())
            return;

        if (isOpenFromShare)
            mTvAttach.setVisibility(View.GONE);

        mTvAttach.setEnabled(mRgMessageTypes.getCheckedRadioButtonId() == R.id.rb_send_as_email);
    }

    /**
     * Send is disabled on the drafts tab and otherwise enabled when the helper accepts the current
     * type.
     */
    private void refreshSendState() {
        if (!isSendActionViewInflated())
            return;

        boolean enable = !mMessageType.equals(DRAFT_MESSAGE) && mDraftMessageHelper.canSendMessage(mMessageType);
        mTvMobileSendMessage.setEnabled(enable);
    }

    private boolean isAttachActionViewInflated() {
        return mTvAttach != null;
    }

    private boolean isSendActionViewInflated() {
        return mTvMobileSendMessage != null;
    }

    private void findViews(View view) {
        mTvSubjectLabel = (TextView) view.findViewById(R.id.tv_subject_label);
        mEtSubject = (EditText) view.findViewById(R.id.et_message_subject);
        mReBody = (RichEditor) view.findViewById(R.id.re_message_body);
        mRgMessageTypes = (RadioGroup) view.findViewById(R.id.rg_email_mess_tabs);
        mLvPreview = (HorizontalListView) view.findViewById(R.id.hlv_preview);
        mLvDrafts = (ListView) view.findViewById(R.id.lv_drafts);
        mSpcHeight = (Space) view.findViewById(R.id.spc_height_send_message);

        // isOpenFromShare here reflects only the argument read in onCreate, since shared files are
        // applied later.
        if (isOpenFromShare) {
            mRgMessageTypes.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        mEtSubject.addTextChangedListener(this);
        mReBody.setOnTextChangeListener(this);
        mRgMessageTypes.setOnCheckedChangeListener(this);
        mLvDrafts.setOnItemClickListener(this);
        mLvDrafts.setOnItemLongClickListener(this);
        mSpcHeight.setOnClickListener(this);
    }

    /**
     * Restores the compose views; the preview strip appears only if the adapter holds files.
     */
    private void showEmailTab() {
        mMessageType = "E";
        mLvDrafts.setVisibility(View.GONE);
        mSpcHeight.setVisibility(View.VISIBLE);
        mLvPreview.setVisibility(mLvPreview.getAdapter().isEmpty() ? View.GONE : View.VISIBLE);
        mEtSubject.setVisibility(View.VISIBLE);
        mTvSubjectLabel.setVisibility(View.VISIBLE);
        mReBody.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the compose views and reloads the draft list for the picked relationship each time
     * this tab opens.
     */
    private void showDraftsTab() {
        mMessageType = DRAFT_MESSAGE;
        ActivityUtils.hideKeyboard(getActivity());
        mReBody.setVisibility(View.GONE);
        mEtSubject.setVisibility(View.GONE);
        mSpcHeight.setVisibility(View.GONE);
        mLvPreview.setVisibility(View.GONE);
        mTvSubjectLabel.setVisibility(View.GONE);
        mLvDrafts.setVisibility(View.VISIBLE);
        loadDraftMessages(PrefsUtils.getPickedRelationshipId());
    }

    /**
     * message_subject is stored empty and the real subject goes in message_nullable_subject, which
     * onItemClick reads back.
     */
    private void saveDraftMessage(DraftMessage draftMessage, String relationshipId) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("message_type", draftMessage.getType());
        contentValues.put("message_subject", "");
        contentValues.put("message_nullable_subject", draftMessage.getSubject());
        contentValues.put("message_text", draftMessage.getBody());
        contentValues.put("message_attaches", draftMessage.getAttachments());
        contentValues.put("message_date", Long.valueOf(draftMessage.getDate()));
        contentValues.put("relation_id", relationshipId);
        contentValues.put("prepared_message_id", draftMessage.getPreparedMessageId());

        AoAsyncQueryHandler asyncQueryHandler = new AoAsyncQueryHandler(getActivity().getContentResolver(),
                new BaseAsyncQueryListener() {
                    @Override
                    public void onUpdateComplete(int token, Object cookie, int result) {
                        proceedActionAfterSaveDraftMessage();
                    }

                    @Override
                    public void onInsertComplete(int token, Object cookie, Uri uri) {
                        proceedActionAfterSaveDraftMessage();
                    }
                });

        // An existing draft (mMessageId not -1) is updated by _id, otherwise a new row is
        // inserted; either completion finishes the activity.
        if (mMessageId != -1) {
            asyncQueryHandler.startUpdate(AoContract.DraftMessagesContract.CONTENT_URI, contentValues,
                    "_id=?", new String[]{String.valueOf(mMessageId)});
        } else {
            asyncQueryHandler.startInsert(AoContract.DraftMessagesContract.CONTENT_URI, contentValues);
        }
    }

    /**
     * Turns off the activity's save-to-drafts prompt before finishing.
     */
    public void proceedActionAfterSaveDraftMessage() {
        ((BaseActivity) getActivity()).setShowSaveToDraftsDialog(false);
        getActivity().finish();
    }

    /**
     * Drafts for the relationship are queried asynchronously, newest first, and the resulting
     * cursor replaces the adapter's.
     */
    private void loadDraftMessages(String relationshipId) {
        final AoAsyncQueryHandler asyncQueryHandler = new AoAsyncQueryHandler(getActivity().getContentResolver(),
                new BaseAsyncQueryListener() {
                    @Override
                    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        mDraftMessagesAdapter.changeCursor(cursor);
                    }
                });
        asyncQueryHandler.startQuery(AoContract.DraftMessagesContract.CONTENT_URI, null,
                "relation_id=?", new String[]{relationshipId},
                "message_date DESC");
    }

    /**
     * Clears the compose fields and the helper when a draft id is set, then loads the draft,
     * recording its body as plain text, its subject and its attachments as the helper's initial
     * values.
     */
    private void showSelectedDraftMessage(DraftMessage draftMessage) {
        if (mMessageId != -1) {
            mEtSubject.setText(null);
            mReBody.setHtml(null);
            mPreviewAdapter.clear();
            mDraftMessageHelper.clear();
        }

        String messageText = draftMessage.getBody();
        mReBody.setHtml(messageText);
        mDraftMessageHelper.setInitialBody(Html.fromHtml(messageText).toString());

        String messageSubject = draftMessage.getSubject();
        mEtSubject.setText(messageSubject);
        mDraftMessageHelper.setInitialSubject(messageSubject);
        mPreparedMessageId = draftMessage.getPreparedMessageId();

        if (draftMessage.hasAttachments()) {
            List<FileInfo> parsedAttachments = draftMessage.getParsedAttachments();
            if (parsedAttachments != null) {
                mPreviewAdapter.add(parsedAttachments);
                mDraftMessageHelper.setInitialAttachments(parsedAttachments);
            }

            // Warns the user when the draft reports attachments that were removed.
            if (draftMessage.hasRemovedAttachments()) {
                AoToast.makeText(getActivity(), R.string.n_draft_message_attachment_was_removed, Toast.LENGTH_LONG).show();
            }
        }

        // Forces the email tab and enables send for the opened draft.
        mRgMessageTypes.check(R.id.rb_send_as_email);
        showEmailTab();

        mTvMobileSendMessage.setEnabled(true);
    }

    public boolean canSaveDraftMessage() {
        // False on the drafts tab; otherwise the helper judges the current type.
        return !mMessageType.equals(DRAFT_MESSAGE) && mDraftMessageHelper.canSaveMessage(mMessageType);
    }

    /**
     * The answer comes back through REQUEST_CODE_DIALOG_SAVE_DRAFT.
     */
    public void showSaveToDraftsDialog() {
        showSimpleAlertDialog(
                R.string.ao_messages_drafts_save_dialog_title,
                R.string.misc_save, R.string.misc_cancel,
                ActivityUtils.REQUEST_CODE_DIALOG_SAVE_DRAFT);
    }

    private void showDeleteDraftMessageDialog() {
        showSimpleAlertDialog(
                R.string.ao_messages_drafts_delete_dialog_title,
                R.string.misc_delete, R.string.misc_cancel,
                ActivityUtils.REQUEST_CODE_DIALOG_DELETE_DRAFT);
    }

    /**
     * Builds a localised two-button alert whose result reaches onActivityResult with the given
     * request code.
     */
    private void showSimpleAlertDialog(@StringRes int titleResId, @StringRes int positiveBtnTitleResId, @StringRes int negativeBtnTitleResId, int requestCode) {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setMessage(titleResId)
                .setPositiveButtonMessage(positiveBtnTitleResId)
                .setNegativeButtonMessage(negativeBtnTitleResId);

        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setArguments(builder.getArguments());
        dialogFragment.setTargetFragment(this, requestCode);
        dialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    /**
     * Deletes one row by id; only when showSnackIfDraftDeleted is set does completion show a
     * message, reload the list and recount the tab title.
     */
    private void deleteDraftMessage(int messageId) {
        final AoAsyncQueryHandler mQueryHandler = new AoAsyncQueryHandler(
                getActivity().getContentResolver(), new BaseAsyncQueryListener() {
            @Override
            public void onDeleteComplete(int token, Object cookie,
                                         int result) {
                if (showSnackIfDraftDeleted) {
                    showSuccessMessage(getLocalisedString(R.string.ao_messages_draft_message_successfully_delete));
                    loadDraftMessages(PrefsUtils.getPickedRelationshipId());
                    initDraftsTabTitleWithMessagesCount();
                }
            }
        });
        mQueryHandler.startDelete(AoContract.DraftMessagesContract.buildUri(messageId));
    }

    /**
     * Counts drafts synchronously for the picked relationship and rebuilds the title as the
     * localised text plus " (n)", for example " (3)" for three rows.
     */
    private void initDraftsTabTitleWithMessagesCount() {
        Cursor tabDraftsTitleCursor = getActivity().getContentResolver()
                .query(AoContract.DraftMessagesContract.CONTENT_URI, null,
                        "relation_id=?", new String[]{PrefsUtils.getPickedRelationshipId()}, null);
        int messagesCount = tabDraftsTitleCursor.getCount();
        tabDraftsTitleCursor.close();
        RadioButton rbDrafts = (RadioButton) mRgMessageTypes.findViewById(R.id.rb_drafts);
        rbDrafts.setText("");
        rbDrafts.setText(getString(R.string.ao_messages_drafts_tab_title));
        rbDrafts.append(" (" + messagesCount + ")");
    }

    private DraftMessage composeDraftMessage(String messageType) {
        // A null HTML body is stored as "", and the draft is stamped with the current time.
        String bodyText = mReBody.getHtml() != null ? mReBody.getHtml() : "";
        return new DraftMessage(messageType,
                mEtSubject.getText().toString(),
                bodyText, System.currentTimeMillis(),
                mPreviewAdapter.getFiles(), mPreparedMessageId);
    }

    @Override
    public void showSucceededMessage(@NonNull String message) {

    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        showErrorWithoutAction(message);
    }

    @Override
    public void removeOutdatedFiles(@NonNull String fileId) {
        mPreviewAdapter.remove(fileId);
    }

    @Override
    public void uploadConverseFile(@NonNull List<FileInfo> files, int startPositionInPreviewList) {
        // Replaces the entries from the start index with the resolved files, then uploads them
        // under the prepared id with type "E", sending each path with its reqESignFlag.
        mPreviewAdapter.replaceFiles(startPositionInPreviewList, files);
        AOService.uploadConverseFile(mContext,
                PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(),
                PrefsUtils.getPickedRelationshipId(),
                "E",
                mPreparedMessageId,
                FileInfo.obtainPaths(files),
                FileInfo.obtainReqESignFlags(files));
    }

    @Override
    public boolean isPermissionGranted(int permissionKey) {
        // Only REQUEST_PREVIEW is recognised, and it checks storage write access; any other key
        // reports false.
        switch (permissionKey) {
            case RequestPermissionHelper.REQUEST_PREVIEW:
                return RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return false;
    }

    @Override
    public void requestPermission(int permissionCode) {

        // Codes other than REQUEST_PREVIEW request nothing.
        switch (permissionCode) {
            case RequestPermissionHelper.REQUEST_PREVIEW:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                break;
        }
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void showUrlNotFoundError() {

    }

    @Override
    public void showLoading(boolean isReportCall) {

    }

    @Override
    public void hideLoading(boolean showConnectionIsBack) {

    }

    @Override
    public void showNoInternetError() {

    }

    public void permissionGranted(final int requestCode) {
        // Forwards the grant to the presenter on a later pass of the current thread's looper.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPresenter.permissionGranted(requestCode);
            }
        });
    }

    private String composeInternalOnlyFlag(boolean needForward) {
        // Forwarding gives "N", a plain send gives "Y".
        return needForward ? "N" : "Y";
    }

    private boolean composeMsgSendCopy(boolean needForward) {
        // The send-copy flag is simply needForward: true when forwarding.
        return needForward;
    }
}
