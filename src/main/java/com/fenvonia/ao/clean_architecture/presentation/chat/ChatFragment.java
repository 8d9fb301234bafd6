/*
 * Runs the chat screen as a passive view. It forwards scroll positions, text input, taps,
 * connectivity changes and dialog or activity results to the injected ChatPresenter, and carries
 * out the ChatView calls the presenter makes back. The presenter is attached in onCreate, before
 * any view exists, and detached in onDestroy. It is told about views in onViewCreated and about
 * the menu in onCreateOptionsMenu, so it should touch widgets only after those calls. Messages sit
 * in a reversed list: position 0 is the newest item at the bottom, new messages go in at index 0,
 * and older pages are appended at the end.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.AttachmentAction;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;
import com.fenvonia.ao.clean_architecture.presentation.di.module.chat.ChatModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.ChatTextMessageLongClickDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.PreviewActionDialog;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.sound.SoundEventManager;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.ShareContent;
import com.fenvonia.ao.io.models.converse.RecordVoiceMessageInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.fragments.base.BaseFileShareFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.ui.views.chat.InputMessageView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.item_decorations.ChatMessageDecoration;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements four listener roles: the presenter's view, the input bar, the message adapter and the
 * attach icon. Each listener callback only forwards to the presenter.
 */
public class ChatFragment extends BaseFileShareFragment
        implements ChatView, InputMessageView.OnActionListener, ChatAdapter.OnItemClickListener, View.OnClickListener {

    private static final String TAG = ChatFragment.class.getCanonicalName();

    /**
     * Set by dependency injection in onCreate; package-visible so the member injector can assign
     * it directly.
     */
    @Inject
    ChatPresenter mPresenter;

    private ProgressBar mPbLoading;
    private InputMessageView mInputMessage;
    private RecyclerView mRvMessages;
    private ChatAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Stays null until onCreateOptionsMenu runs, so enable/disableSendingAttachmentMessages need
     * the menu to have been created first.
     */
    private TextView mTvAttach;

    /**
     * Date bar above the list; its visibility is switched by enableTopBar and disableTopBar, and
     * its text by updateTopBarDate.
     */
    private ChatTopBar mCtbInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusChatComponent(new ChatModule()).inject(this);

        mPresenter.attachView(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be found before listeners, list setup and theming dereference them.
        findViews(view);
        setListeners();
        initListComponents();
        // The argument is ignored by applyTheme, so null is enough here.
        applyTheme(null);

        // Called last so that any view call the presenter makes finds the adapter and widgets
        // ready; it also receives the loader manager.
        mPresenter.viewCreated(getLoaderManager());
    }

    private void findViews(View view) {
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_chat_item_header_loading);
        mRvMessages = (RecyclerView) view.findViewById(R.id.rv_chat_messages);
        mInputMessage = (InputMessageView) view.findViewById(R.id.imv_chat_message);
        mCtbInfo = (ChatTopBar) view.findViewById(R.id.ctb_date);
    }

    private void setListeners() {
        mInputMessage.setOnSendClickListener(this);
    }

    private void initListComponents() {
        // reverseLayout true lays position 0 at the bottom, so index 0 is the newest message and
        // higher positions are older.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        // Starts empty; the presenter fills it through the display methods.
        mAdapter = new ChatAdapter(new ArrayList<>(), this);

        mRvMessages.setLayoutManager(mLayoutManager);
        mRvMessages.setAdapter(mAdapter);

        mRvMessages.addItemDecoration(createChatMessageDecoration());

        // Sends the raw visible-range positions on every scroll event; the presenter decides what
        // they mean.
        mRvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                final int childCount = mLayoutManager.getChildCount();
                final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                final int lastCompleteVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                final int firstCompleteVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();

                mPresenter.listScrolled(childCount,
                        firstVisibleItemPosition,
                        lastVisibleItemPosition,
                        firstCompleteVisibleItemPosition,
                        lastCompleteVisibleItemPosition);
            }
        });
    }

    /**
     * Converts dp to pixels and truncates by the int cast; on a density-2.0 screen 8, 1 and 6 dp
     * become 16, 2 and 12 px. The horizontal and between values are each passed twice.
     */
    private ChatMessageDecoration createChatMessageDecoration() {
        int spaceHorizontal = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        int spaceBetween = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        int spaceVertical = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        return new ChatMessageDecoration(spaceHorizontal, spaceBetween, spaceHorizontal, spaceBetween, spaceVertical);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult themeResult) {
        // Theme comes from the inherited mThemeManager, not from themeResult.
        mInputMessage.applyTheme(mThemeManager);
    }

    /**
     * Reads content shared into the screen from the fragment arguments; a missing bundle or a
     * missing entry leaves the presenter untouched.
     */
    private void bindShareObjectIfExist(@Nullable Bundle args) {
        if (args == null) return;

        final ShareContent shareContent = (ShareContent) args.getSerializable("ARG_SHARED_OBJECT");
        if (shareContent != null) {
            mPresenter.bindShareObject(shareContent);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Runs before initInitialState so the presenter already knows about any shared content
        // when it sets up its state.
        bindShareObjectIfExist(getArguments());

        mPresenter.initInitialState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_text_chat, menu);

        // The attach icon is a custom action view; its TextView shows a glyph from an icon
        // typeface at size 20, which setTextSize(float) reads as sp.
        mTvAttach = (TextView) menu.findItem(R.id.action_attach).getActionView().findViewById(R.id.tv_attach);
        mTvAttach.setOnClickListener(this);
        mTvAttach.setText(R.string.ic_attach);
        mTvAttach.setTypeface(AOApplication.getIconedStayPrivateTypeface(getActivity()));
        mTvAttach.setTextSize(20);

        mThemeManager.applyThemeTextColor(mTvAttach);

        // Only after mTvAttach exists can the presenter enable or disable attachments.
        mPresenter.menuCreated();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with attachView in onCreate.
        mPresenter.detachView();
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        // Makes the base fragment show its internet state bar for this screen.
        return true;
    }

    @Override
    public void onInternetStateChanged(NetworkInfo.State state) {
        super.onInternetStateChanged(state);
        // CONNECTED reports online, and DISCONNECTED or SUSPENDED report offline; other states
        // such as CONNECTING change nothing in the presenter.
        if (state == NetworkInfo.State.CONNECTED) {
            mPresenter.onlineStatusChanged(true);
        } else if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.SUSPENDED) {
            mPresenter.onlineStatusChanged(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from external capture or picker activities and from dialogs that target
        // this fragment; any other code goes to the base class.
        switch (requestCode) {
            // file upload sources: picture, video, files, voice record
            case ActivityUtils.REQUEST_CODE_IMAGE_CAPTURE:
            case ActivityUtils.REQUEST_CODE_VIDEO_RECORD:
            case ActivityUtils.REQUEST_CODE_FILE_SELECT:
            case ActivityUtils.REQUEST_CODE_AUDIO_RECORD:
                onUploadFilesSelected(requestCode, resultCode, data);
                break;

            // attachment dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_ATTACH:
                attachActionSelected(data);
                break;

            // text message long-click dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_CHAT_MESSAGE_LONG_CLICK_ACTION:
                // Only an OK result acts, unlike the attach dialog, whose choice is read whatever
                // the result code.
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    onLongClickActionSelected(data);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The extras hold the chosen action and the message put in by showTextMessageActionDialog
     * under the same key. COPY sends the message to copy; any other action quotes it.
     */
    private void onLongClickActionSelected(Intent data) {
        final Bundle args = data.getExtras();

        final int clickedAction = args.getInt("ARG_CHAT_MESSAGE_LONG_CLICK_ACTION");
        final ChatMessage message = (ChatMessage) args.getSerializable("ARG_CHAT_MESSAGE");

        // 101 is the copy action, anything else quotes the message
        if (clickedAction == ChatTextMessageLongClickDialog.COPY) {
            mPresenter.copyMessageClicked(message);
        } else {
            mPresenter.quoteMessageClicked(message);
        }
    }

    private void attachActionSelected(Intent data) {
        // A missing extra becomes 0, and any value not matched below does nothing.
        final int chosenButton = data.getIntExtra("ARG_VAULT_DIALOG_BUTTON", 0);
        switch (chosenButton) {
            case AttachItemDialog.BUTTON_UPLOAD_FILE:
                sendUploadNewFileIntent();
                break;
            case AttachItemDialog.BUTTON_RECORD_VIDEO:
                sendRecordVideoIntent();
                break;
            case AttachItemDialog.BUTTON_RECORD_AUDIO:
                sendAudioRecordIntent();
                break;
            case AttachItemDialog.BUTTON_TAKE_PICTURE:
                sendTakePictureIntent();
                break;
        }
    }

    /**
     * Collects the chosen files into one list. Video, audio and image each yield one path, while
     * file selection may add several. A non-OK result returns without telling the presenter, but
     * an OK result with no files still sends an empty list.
     */
    private void onUploadFilesSelected(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;

        String path = null;
        final List<FileInfo> fileInfoList = new ArrayList<>();
        switch (requestCode) {
            case ActivityUtils.REQUEST_CODE_VIDEO_RECORD:
                path = IOUtils.getVideoPath(data.getData(), getActivity().getContentResolver());
                break;

            case ActivityUtils.REQUEST_CODE_AUDIO_RECORD:
                RecordVoiceMessageInfo.RecordMsgItem item =
                        (RecordVoiceMessageInfo.RecordMsgItem) data.getSerializableExtra("ARG_DATA");
                path = item.path;
                break;

            case ActivityUtils.REQUEST_CODE_FILE_SELECT:
                fileInfoList.addAll(parseFilePaths(IOUtils.getMultiplePaths(getActivity(), data)));
                break;

            case ActivityUtils.REQUEST_CODE_IMAGE_CAPTURE:
                // Image capture returns no data to read here; the path comes from the inherited
                // mUploadingFileUri.
                path = mUploadingFileUri.getPath();
                break;
        }

        if (path != null) {
            // The path string is parsed as a Uri so all single-file sources build FileInfo the
            // same way.
            fileInfoList.add(FileInfo.from(Uri.parse(path)));
        }

        mPresenter.uploadAttachmentsSelected(fileInfoList);
    }

    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        super.onNetworkConnectionError(event);
        // Runs after the base error handling so the presenter can reset its own state.
        mPresenter.errorHappened();
    }

    @Override
    public void onRequestFailed(FailedResultEvent event) {
        super.onRequestFailed(event);
        mPresenter.errorHappened();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean isPopupLoading) {
        // Popup loading is a blocking dialog with fixed text, used while files are prepared;
        // otherwise only the inline progress bar shows.
        if (isPopupLoading) {
            ProgressManager.show(getActivity(), "Preparing files for upload...");
        } else {
            mPbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading(boolean isPopupLoading) {
        if (isPopupLoading) {
            ProgressManager.dismiss();
        } else {
            mPbLoading.setVisibility(View.GONE);
        }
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
        // Reuses the connectivity handler, so the state bar updates and the presenter also
        // receives onlineStatusChanged(false).
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void showLoadingMore() {
        // Posting to the current thread's Looper defers the adapter change to a later message, so
        // the adapter is not changed while RecyclerView is in the middle of a scroll callback or
        // layout. The calling thread must have a Looper.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setLoadingMore(true);
            }
        });
    }

    @Override
    public void hideLoadingMore() {
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setLoadingMore(false);
            }
        });
    }

    @Override
    public void enableSendingTextMessages() {
        mInputMessage.enableSendButton(true);
    }

    @Override
    public void disableSendingTextMessages() {
        mInputMessage.enableSendButton(false);
    }

    @Override
    public void enableSendingAttachmentMessages() {
        mTvAttach.setEnabled(true);
    }

    @Override
    public void disableSendingAttachmentMessages() {
        mTvAttach.setEnabled(false);
    }

    @Override
    public void enableTopBar(boolean quick) {
        // A quick show is skipped while the internet bar is sliding out. A slow show always
        // happens 2000 ms later, even if disableTopBar runs in between.
        if (quick) {
            if (!mInternetStateBar.isAnimatingSlideOut()) {
                mCtbInfo.setVisibility(View.VISIBLE);
            }
        } else {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCtbInfo.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }
    }

    @Override
    public void disableTopBar() {
        mCtbInfo.setVisibility(View.GONE);
    }

    @Override
    public void clearInput() {
        mInputMessage.clearInput();
    }

    @Override
    public void copyToClipboard(@NonNull String messageBody) {
        final ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; the copied text is messageBody.
        ClipData clip = ClipData.newPlainText("Copied to Clipboard", messageBody);
        clipboardManager.setPrimaryClip(clip);

        AoToast.makeText(getActivity(), R.string.n_chat_message_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addQuotedMessageToInput(@android.support.annotation.NonNull String messageBody) {
        mInputMessage.setQuoteInput(messageBody);
        // The keyboard is forced open so the user can type a reply under the quote at once.
        mInputMessage.openKeyboardForced();
    }

    @Override
    public void displayGroupChat(boolean isGroupChat) {
        mAdapter.setIsGroupChat(isGroupChat);
    }

    @Override
    public void displayOldMessages(@NonNull List<ChatMessage> chatMessageList) {
        // Appended at the end, which the reversed layout draws above the messages already shown.
        mAdapter.add(chatMessageList);
    }

    @Override
    public void displayNewMessage(@NonNull ChatMessage chatMessage, boolean scrollAnyway) {
        // Index 0 is the bottom of the reversed list.
        mAdapter.add(0, chatMessage);
        scrollToNewMessage(scrollAnyway);
    }

    @Override
    public void displayNewMessages(@NonNull List<ChatMessage> chatMessageList, boolean scrollAnyway) {
        mAdapter.add(0, chatMessageList);
        scrollToNewMessage(scrollAnyway);
    }

    /**
     * scrollAnyway jumps to the newest message. Otherwise the list follows only if position 0 was
     * already visible. For example, if the user has scrolled up so the first visible position is
     * 5, the list stays where it is.
     */
    private void scrollToNewMessage(boolean scrollAnyway) {
        if (scrollAnyway) {
            mRvMessages.scrollToPosition(0);
            // The one-pixel scroll makes RecyclerView perform a real scroll after the jump, which
            // also dispatches onScrolled to the listener above.
            mRvMessages.scrollBy(0, -1);

        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvMessages.getLayoutManager();
            int firstItem = layoutManager.findFirstVisibleItemPosition();

            if (firstItem == 0) {
                mRvMessages.scrollToPosition(0);
                mRvMessages.scrollBy(0, -1);
            }
        }
    }

    @Override
    public void showFileDownloadStarted() {
        AoToast.makeText(getActivity(), R.string.n_file_download_started, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFileDownloadFinished() {
        AoToast.makeText(getActivity(), R.string.n_file_download_finished, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFileDownloadFailed() {
        AoToast.makeText(getActivity(), R.string.n_file_download_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestPermission(int permissionCode) {
        // Both download codes ask for write storage and the visualizer code for audio recording;
        // any other code requests nothing.
        switch (permissionCode) {
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RequestPermissionHelper.REQUEST_INIT_VISUALIZER);
                break;
            case RequestPermissionHelper.REQUEST_TC_DOWNLOAD:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionHelper.REQUEST_TC_DOWNLOAD);
                break;
            case RequestPermissionHelper.REQUEST_PREVIEW:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                break;
        }
    }

    @Override
    public boolean isPermissionGranted(int permissionCode) {
        // Checks the same permission that requestPermission asks for each code; unknown codes
        // count as not granted.
        switch (permissionCode) {
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
                return RequestPermissionHelper.isPermissionGranted(getActivity(), Manifest.permission.RECORD_AUDIO);

            case RequestPermissionHelper.REQUEST_TC_DOWNLOAD:
                return RequestPermissionHelper.isPermissionGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            case RequestPermissionHelper.REQUEST_PREVIEW:
                return RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            default:
                return false;
        }
    }

    @Override
    public void showFileActionDialog(@NonNull AttachmentAction attachmentInfo) {
        final DialogFragment dialog = PreviewActionDialog.getInstance(attachmentInfo);
        // This request code has no case in onActivityResult, so the dialog's result goes to the
        // base class.
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_PREVIEW_ACTION);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showUploadAttachmentDialog() {
        final AttachItemDialog dialog = new AttachItemDialog();
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_ATTACH);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showTextMessageActionDialog(@NonNull ChatMessage message) {
        final DialogArgumentsBuilder asb = DialogArgumentsBuilder.builder(mLocalisationManager);
        // The message is stored under ARG_CHAT_MESSAGE, the key onLongClickActionSelected reads it
        // back from.
        asb.setViewLayoutId(R.layout.dialog_chat_message_long_click_actions)
                .setSerializable("ARG_CHAT_MESSAGE", message);

        final ChatTextMessageLongClickDialog dialog = new ChatTextMessageLongClickDialog();
        dialog.setArguments(asb.getArguments());
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_CHAT_MESSAGE_LONG_CLICK_ACTION);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void updateTopBarDate(@android.support.annotation.NonNull String text) {
        // Deferred to the next Looper message for the same reason as showLoadingMore.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCtbInfo.setDate(text);
            }
        });
    }

    @Override
    public void updateMessages(int position, int count) {
        // Rebinds a range; for example, (3, 2) refreshes positions 3 and 4.
        mAdapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public void updateMessage(int position, Pair<String, String> file) {
        mAdapter.updateItemLocalPath(position, file);
    }

    @Override
    public void completeShare() {
        AoToast.makeText(getActivity(), R.string.n_message_sent_msg, Toast.LENGTH_SHORT).show();
        // Ends the share flow: the host activity gets RESULT_OK and closes.
        getActivity().setResult(AppCompatActivity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void playTextMessageSentSound() {
        SoundEventManager.playActionSound(getActivity(), SoundEventManager.ACTION_CHAT_MESSAGE);
    }

    @Override
    public void playFileMessageSentSound() {
        SoundEventManager.playActionSound(getActivity(), SoundEventManager.ACTION_FILE_MESSAGE);
    }

    @Override
    public void startPreviewViewerActivity(@NonNull PreviewData previewData) {
        final Bundle bundle = new Bundle();
        // The preview arguments travel as a bundle nested under ARG_BUNDLE, and the chosen
        // position is stored as a String.
        bundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        bundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        bundle.putBoolean("ARG_FROM_CHAT", true);

        Intent intent = new Intent(getActivity(), PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the attach icon registers this listener.
        switch (view.getId()) {
            case R.id.tv_attach:
                mPresenter.uploadAttachmentClicked();
                break;
        }
    }

    @Override
    public void onSendClick() {
        mPresenter.sendClicked();
    }

    @Override
    public void onInputChanged(@android.support.annotation.NonNull String messageBody) {
        mPresenter.inputChanged(messageBody);
    }

    @Override
    public void onAttachmentClicked(@android.support.annotation.NonNull ChatMessage message, @android.support.annotation.NonNull List<ChatMessage> allAttachments) {
        mPresenter.attachmentClicked(message, allAttachments);
    }

    @Override
    public void onTextLongClicked(@android.support.annotation.NonNull ChatMessage textMessage) {
        mPresenter.textLongClicked(textMessage);
    }

    /**
     * Public entry that forwards a granted permission code to the presenter.
     */
    public void permissionGranted(int permissionCode) {
        mPresenter.permissionGranted(permissionCode);
    }
}
