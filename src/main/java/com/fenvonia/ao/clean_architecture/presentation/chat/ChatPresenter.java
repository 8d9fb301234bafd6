/*
 * Drives a chat screen: it opens the chat connection, pages older history in on scroll, inserts
 * sent and received messages, and tracks file attachments from selection to upload to send.
 * Repository calls mostly return no result; their outcomes arrive later as bus events (chat info
 * stored, history loaded, files uploaded, read index updated), so the handlers pick up where each
 * request left off. mMessages holds the shown messages newest first, with index 0 the newest.
 * viewCreated must run before any other call, because it creates the list, the mapper and the
 * current user.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.data.chat.ChatCompatibility;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatInteractor;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.Attachment;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.AttachmentAction;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatUser;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.chatevents.ChatInfoStoredEvent;
import com.fenvonia.ao.eventbus.chatevents.ChatMessagesReadIndexEvent;
import com.fenvonia.ao.eventbus.historyevents.MessageHistoryLoaded;
import com.fenvonia.ao.io.models.ShareContent;
import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatMessage;
import com.fenvonia.ao.pubnub.models.textchat.TextChatFileInfo;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class ChatPresenter extends BasePresenter<ChatView> implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "ChatPresenter";
    /**
     * Loader id for the cursor query that reads the relationship row to decide between group and
     * one-to-one display.
     */
    private static final int LOADER_ID_RELATIONSHIP_TYPE = 2;
    /**
     * Page size for history requests; a page shorter than this means the oldest message has been
     * reached.
     */
    private static final int NUM_ENTRIES = 50;
    /**
     * Fills, in order, sender, formatted date, sent time and body, so the quoted body starts on
     * its own line after a ">".
     */
    private static final String QUOTE_TEMPLATE = "%s - %s %s \n>%s";
    /**
     * Request code used both to check and to ask for the storage permission, and matched again in
     * permissionGranted.
     */
    private static final int REQUEST_STORAGE_WRITE = 1013;
    /**
     * Codes compared against ChatInfoStoredEvent.getChatInfoInd() to pick which step of a flow has
     * completed.
     */
    private static final String EVENT_CHAT_CREATED = "CC";
    private static final String EVENT_MESSAGE_RECEIVED = "MR";
    private static final String EVENT_ATTACHMENT_DRAFTED = "MD";
    private static final String EVENT_MESSAGE_SENT = "MS";

    private Observable<PreviewFileAction> mObservablePreviewFileAction;
    private ChatRepository mChatRepository;
    private ChatInteractor interactor;
    private ChatUser mUser;
    /**
     * Newest message at index 0; new messages are inserted at the front and older pages appended
     * at the back.
     */
    private ArrayList<ChatMessage> mMessages;
    private boolean isOnline;
    private boolean isLoading;
    /**
     * Set when the chat is created and cleared once a history page comes back with fewer than
     * NUM_ENTRIES messages.
     */
    private boolean canLoadMore;
    /**
     * True until the first history page arrives; it picks the full loading indicator over the
     * smaller load-more one.
     */
    private boolean isFirstLoad;
    /**
     * Id of the oldest message loaded so far, used as the paging cursor; it stays null until the
     * first non-empty page.
     */
    private String mOffsetMessageId;
    private String mInput;
    private LoaderManager mLoaderManager;
    private ChatEntityMapper mEntityMapper;
    private ChatMessageDivider mMessagesDivider;
    /**
     * Events from other users that wait for the server to save the message and return its id.
     */
    private ArrayList<TChatEvent> mPubnubWaitingEvents;
    /**
     * The single file batch being drafted, uploaded and sent; it is null when no upload is in
     * flight.
     */
    private Attachment mAttachment;
    private AttachmentAction mPendingFile;
    private PreviewData mPreviewData;
    private ChatCompatibility mChatCompatibility;
    private LocalChatValidation mLocalValidation;
    /**
     * File id to local path. It is empty until getLocalPaths succeeds, and is then replaced
     * wholesale.
     */
    private HashMap<String, String> mLocalPathMap;

    private ShareContent mShareContent;
    /**
     * Set by bindShareObject and cleared after the first history page, so shared content is sent
     * at most once.
     */
    private boolean isShareFlow;

    /**
     * Only stores collaborators; all view-dependent state is created later in viewCreated.
     */
    public ChatPresenter(@NonNull Observable<PreviewFileAction> observable,
                         ChatRepository repository, ChatInteractor interactor) {
        this.mObservablePreviewFileAction = observable;
        this.mChatRepository = repository;
        this.interactor = interactor;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Registering here lets the @Subscribe handlers receive repository results only while a
        // view is attached.
        BusProvider.getInstance().register(this);
        mCompositeDisposable.add(mObservablePreviewFileAction.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLocalState));
    }

    /**
     * Only DOWNLOAD and REMOVE_FROM_DEVICE change what the list shows; any other action type falls
     * through and is ignored.
     */
    private void handleLocalState(@NonNull PreviewFileAction action) {
        switch (action.getActionType()) {
            case DOWNLOAD:
            case REMOVE_FROM_DEVICE: {
                int index = updateMessageAttachmentInfo(action);
                if (index != -1) {
                    mView.updateMessage(index, composeUpdatedPaths(index));
                }
            }
        }
    }

    /**
     * Finds the first message whose file id matches the action, copies the new local path into it,
     * fills a missing preview path, and returns its index. It returns -1 when no loaded message
     * holds that file, for example one from an unloaded page.
     */
    private int updateMessageAttachmentInfo(@NonNull PreviewFileAction action) {
        for (int i = 0; i < mMessages.size(); i++) {
            FileInfo file = mMessages.get(i).getFile();
            if (file == null) {
                continue;
            }
            if (file.id.equals(action.getId())) {
                file.localPath = action.getLocalPath();
                // An existing preview path is kept; one is only built when none is set yet.
                if (file.previewPath == null) {
                    file.previewPath = IOUtils.getConverseFilePreview(mUser.getRelationshipId(),
                            "T", mMessages.get(i).getId(), file.id, "Y");
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads back the paths just written by updateMessageAttachmentInfo, so the view can redraw
     * that row with the local path first and the preview path second.
     */
    @NonNull
    private Pair<String, String> composeUpdatedPaths(int index) {
        FileInfo file = mMessages.get(index).getFile();
        String localPath = file.localPath;
        String previewPath = mMessages.get(index).getFile().previewPath;
        return new Pair<>(localPath, previewPath);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Resets all per-screen state, so calling it again starts over with an empty message list and
     * no pending events.
     */
    public void viewCreated(@NonNull LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        mChatCompatibility = new ChatCompatibility();
        mLocalValidation = new LocalChatValidation();
        isOnline = true;
        mInput = "";
        mMessages = new ArrayList<>();
        mPubnubWaitingEvents = new ArrayList<>();
        mUser = mChatCompatibility.getChatUser();
        mUser.setRelationshipId(PrefsUtils.getPickedRelationshipId());
        mEntityMapper = new ChatEntityMapper(mUser.getSenderDisplayName());
        mMessagesDivider = new ChatMessageDivider();
        mLocalPathMap = new HashMap<>();
    }

    /**
     * Requires a relationship id, normally the one viewCreated took from preferences. Sending
     * stays disabled until the chat-created event supplies a chat id.
     */
    public void initInitialState() {
        if (mUser.getRelationshipId() == null) {
            throw new IllegalArgumentException("Provide relationshipId with setter.");
        }
        mLoaderManager.initLoader(LOADER_ID_RELATIONSHIP_TYPE, null, this);
        mView.disableSendingTextMessages();
        mView.disableTopBar();
        mView.showLoading(false);
        // The result comes back as a ChatInfoStoredEvent; the chat-created case then starts the
        // first history load.
        mChatRepository.connectToChat(mUser, mChatCompatibility.getAuthToken());

        // Load local path map
        mCompositeDisposable.add(mChatRepository.getLocalPaths().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> stringStringHashMap) {
                // Replacing the map affects only history pages that arrive afterwards; messages
                // already shown keep their paths.
                mLocalPathMap = stringStringHashMap;
            }

            @Override
            public void onError(Throwable e) {
                showErrorMessage(e);
            }
        }));
    }

    public void bindShareObject(@NonNull ShareContent shareContent) {
        mShareContent = shareContent;
        isShareFlow = true;
    }

    /**
     * Because the list is newest first, this is the oldest loaded message, or null when nothing is
     * loaded yet.
     */
    @Nullable
    private ChatMessage getLastMessage() {
        return (!mMessages.isEmpty() ? mMessages.get(mMessages.size() - 1) : null);
    }

    @Nullable
    private ChatMessage getFirstMessage() {
        return (!mMessages.isEmpty() ? mMessages.get(0) : null);
    }

    public void menuCreated() {
        mView.disableSendingAttachmentMessages();
    }

    /**
     * The top bar is shown only while online; listScrolled also checks isOnline, so going offline
     * keeps it hidden.
     */
    public void onlineStatusChanged(boolean isOnline) {
        this.isOnline = isOnline;
        if (isOnline) {
            mView.enableTopBar(false);
        } else {
            mView.disableTopBar();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = AoContract.RelationshipsContract.buildUri(mUser.getRelationshipId());
        return new CursorLoader(mView.context(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Ignores results that arrive after the view detached and empty cursors, so it only reads
        // when a row exists.
        if (mView == null || data == null || data.getCount() == 0) {
            return;
        }
        data.moveToFirst();
        // Only the first row is read; its type_ident decides whether the screen shows group chat
        // UI.
        String typeIdent = data.getString(data.getColumnIndex("type_ident"));
        mView.displayGroupChat(RelationshipTypes.isGroupRelation(typeIdent));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * When every message fits on screen the date bar is hidden. Otherwise it shows the date of the
     * top item. For example, with 10 messages and visible positions 0 to 9, 9 - 0 + 1 == 10, so
     * the bar is disabled.
     */
    public void listScrolled(int firstVisibleItem, int visibleItemCount, int topItemPosition,
                             int firstVisiblePosition, int lastVisiblePosition) {
        int size = mMessages.size();
        if (lastVisiblePosition - firstVisiblePosition + 1 == size) {
            if (isOnline) {
                mView.disableTopBar();
            }
        } else {
            if (isOnline) {
                mView.enableTopBar(true);
            }
            if (topItemPosition < mMessages.size()) {
                long timestamp = mMessages.get(topItemPosition).getTimestamp();
                mView.updateTopBarDate(mMessagesDivider.formatSingleDate(timestamp));
            }
        }
        // Reaching the end of the list asks for older messages. For example, firstVisibleItem 42 +
        // visibleItemCount 8 = 50 >= size 50 triggers loadOldMessages; an empty list never does.
        if (size != 0 && (visibleItemCount + firstVisibleItem) >= size) {
            loadOldMessages();
        }
    }

    /**
     * isLoading prevents a second request while one is pending, and canLoadMore stops requests
     * once the oldest page has been seen. The reply arrives in onMessageHistoryLoaded or
     * errorHappened, which both clear isLoading.
     */
    private void loadOldMessages() {
        if (isLoading) {
            return;
        }
        if (!canLoadMore) {
            return;
        }
        isLoading = true;
        if (!isFirstLoad) {
            mView.showLoadingMore();
        }
        mChatRepository.loadOldMessages(mOffsetMessageId, NUM_ENTRIES, mUser, mChatCompatibility.getAuthToken());
    }

    /**
     * Shows the message at once, before the server confirms it. The ident built from the current
     * time later links the sent event back to this message.
     */
    public void sendClicked() {
        long currentTimeMills = System.currentTimeMillis();
        String messageIdent = mEntityMapper.composeMessageIdent(currentTimeMills);
        String input = mInput.trim();
        ChatMessage newMessage = mEntityMapper.fromInputToUI(messageIdent, input,
                mUser.getSenderDisplayName(), currentTimeMills);
        // Dividers must be computed against the previous newest message, so this runs before the
        // new message is inserted at index 0.
        divideOldFromNew(Collections.singletonList(newMessage));
        mMessages.add(0, newMessage);
        mView.displayNewMessage(newMessage, true);
        // The trimmed text is shown as typed, but the repository gets the escaped form.
        String message = mEntityMapper.escapeMessage(input);
        mChatRepository.sendTextMessage(message, messageIdent, currentTimeMills, mUser, mChatCompatibility.getAuthToken());
        mView.clearInput();
    }

    /**
     * Before a chat id exists the text is only remembered, so the send button stays disabled as
     * set in initInitialState.
     */
    public void inputChanged(@NonNull String input) {
        if (mUser.getChatId() == null) {
            mInput = input;
            return;
        }
        if (mLocalValidation.isNotEmpty(input)) {
            mView.enableSendingTextMessages();
        } else {
            mView.disableSendingTextMessages();
        }
        mInput = input;
    }

    /**
     * Resolves upload paths off the main thread, then drafts a message. The draft completes in
     * onChatInfoStored with the drafted code, where the messages are shown and the upload starts.
     */
    public void uploadAttachmentsSelected(@NonNull List<FileInfo> files) {
        if (files.isEmpty()) {
            return;
        }
        mCompositeDisposable.add(interactor.prepareUploadPath(FileInfo.obtainPaths(files))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(paths -> {

            // Paths are matched to files by index, so the prepared list is expected in the same
            // order as the files given.
            for (int i = 0; i < paths.size(); i++) {
                files.get(i).localPath = paths.get(i);
            }
            long currentTimeMills = System.currentTimeMillis();
            String messageIdent = mEntityMapper.composeMessageIdent(currentTimeMills);
            // One timestamp and ident are shared by every file in the batch; they mark the batch's
            // messages and match the later sent event.
            mAttachment = new Attachment(currentTimeMills, messageIdent, new LinkedList<>(files));
            mView.disableSendingAttachmentMessages();
            mView.showLoading(true);
            mChatRepository.draftMessage(messageIdent, currentTimeMills,
                    mUser, mChatCompatibility.getAuthToken());
        }, this::showErrorMessage));
    }

    public void uploadAttachmentClicked() {
        mView.showUploadAttachmentDialog();
    }

    public void textLongClicked(@NonNull ChatMessage message) {
        mView.showTextMessageActionDialog(message);
    }

    public String getRelationId() {
        return mUser.getRelationshipId();
    }

    public void attachmentClicked(@NonNull ChatMessage message, @NonNull List<ChatMessage> messageList) {
        // Local file info is looked up in the background; if that lookup fails, the preview opens
        // with the in-memory infos instead.
        mCompositeDisposable.add(mChatRepository.getLocalInfo(getFileInfos(messageList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileInfos -> {
                    ArrayList<FileInfo> localInfos = new ArrayList<>(fileInfos);
                    openPreview(message.getFile(), localInfos, getMessageIds(messageList));
                }, throwable -> openPreview(message.getFile(),
                        getFileInfos(messageList), getMessageIds(messageList))));
    }

    private ArrayList<FileInfo> getFileInfos(@NonNull List<ChatMessage> messages) {
        ArrayList<FileInfo> filesInfoList = new ArrayList<>();
        for (ChatMessage chatMessage : messages) {
            filesInfoList.add(chatMessage.getFile());
        }
        return filesInfoList;
    }

    private ArrayList<String> getMessageIds(@NonNull List<ChatMessage> messages) {
        ArrayList<String> idsList = new ArrayList<>();
        for (ChatMessage chatMessage : messages) {
            idsList.add(chatMessage.getId());
        }
        return idsList;
    }

    /**
     * Always builds the preview data first, so permissionGranted can open the same data after the
     * user allows storage access.
     */
    private void openPreview(@NonNull FileInfo selected, @NonNull ArrayList<FileInfo> filesList,
                             @NonNull ArrayList<String> messagesIds) {
        composePreviewData(selected, filesList, messagesIds);
        if (mView.isPermissionGranted(REQUEST_STORAGE_WRITE)) {
            mView.startPreviewViewerActivity(mPreviewData);
        } else {
            mView.requestPermission(REQUEST_STORAGE_WRITE);
        }
    }

    /**
     * Builds one preview item per file, pairing each file with the message id at the same index.
     * The selected position is its index as text; selecting the third file gives "2", and a file
     * not in the list gives "-1".
     */
    private void composePreviewData(@NonNull FileInfo selected,
                                    @NonNull ArrayList<FileInfo> filesList,
                                    @NonNull ArrayList<String> messagesIds) {
        ArrayList<PreviewItem> items = new ArrayList<>();
        String selectedPosition = String.valueOf(filesList.indexOf(selected));
        for (int i = 0; i < filesList.size(); i++) {
            items.add(new PreviewItem(getRelationId(), filesList.get(i).id, filesList.get(i).name,
                    filesList.get(i).previewPath, "T", messagesIds.get(i),
                    filesList.get(i).localPath, "T", filesList.get(i).largePreviewPath));
        }
        mPreviewData = new PreviewData(items, selectedPosition);
    }

    public void permissionGranted(int requestCode) {
        if (requestCode == REQUEST_STORAGE_WRITE) {
            mView.startPreviewViewerActivity(mPreviewData);
        }
    }

    public void copyMessageClicked(@NonNull ChatMessage message) {
        mView.copyToClipboard(message.getBody());
    }

    /**
     * For example, a body "ok" sent at "10:15" becomes the sender, " - ", the formatted date, "
     * 10:15 " and then a new line with ">ok".
     */
    public void quoteMessageClicked(@NonNull ChatMessage message) {
        String date = mMessagesDivider.formatSingleDate(message.getTimestamp());
        String time = message.getSentTime();
        String body = message.getBody();
        String sender = message.getSenderName();
        mView.addQuotedMessageToInput(String.format(QUOTE_TEMPLATE, sender, date, time, body));
    }

    /**
     * Without a chat id the connection step failed, so both sending paths stay off and only the
     * main loader is hidden. Otherwise any pending page or attachment is abandoned so that later
     * loads and uploads can start again.
     */
    public void errorHappened() {
        if (mUser.getChatId() == null) {
            mView.disableSendingAttachmentMessages();
            mView.disableSendingTextMessages();
            mView.hideLoading(false);
            return;
        }
        if (isLoading) {
            isLoading = false;
        }
        if (isFirstLoad) {
            mView.hideLoading(false);
        } else {
            mView.hideLoadingMore();
        }
        mView.hideLoading(true);
        // Dropping the attachment also makes the upload handlers ignore any late results for it.
        if (mAttachment != null) {
            mView.enableSendingAttachmentMessages();
            mAttachment = null;
        }
        // Received messages still waiting for a saved id are discarded, so their save events no
        // longer match anything.
        mPubnubWaitingEvents.clear();
    }

    @Subscribe
    public void onChatInfoStored(@NonNull ChatInfoStoredEvent event) {
        // The handling order follows each flow: chat created, then history; received message
        // saved; attachment drafted, then upload; message sent.
        if (EVENT_CHAT_CREATED.equals(event.getChatInfoInd())) {
            // Chat created, update chat info
            mUser.setChatId(event.getChatId());
            isFirstLoad = true;
            canLoadMore = true;
            mView.enableSendingAttachmentMessages();
            loadOldMessages();
        } else if (EVENT_MESSAGE_RECEIVED.equals(event.getChatInfoInd())) {
            // Received message saved, update info
            updateMessageAfterSave(event.getMessageId(), event.getMessageIdent());
        } else if (EVENT_ATTACHMENT_DRAFTED.equals(event.getChatInfoInd())) {
            // New file message drafted for upload
            mView.hideLoading(true);
            // The server message id from the draft is attached before mapping, so the shown file
            // messages and the upload both refer to it.
            mAttachment.setMessageId(event.getMessageId());
            List<ChatMessage> newMessages = mEntityMapper.fromAttachmentToUI(mAttachment,
                    mUser.getSenderDisplayName());
            divideOldFromNew(newMessages);
            mMessages.addAll(0, newMessages);
            mView.displayNewMessages(newMessages, true);
            mChatRepository.uploadConverseFiles(mAttachment.getMessageId(), mAttachment.getFilePaths(),
                    mUser, mChatCompatibility.getAuthToken());
        } else if (EVENT_MESSAGE_SENT.equals(event.getChatInfoInd())) {
            // A sent event belongs to a file message when its ident matches the in-flight
            // attachment, rather than a text message.
            if (mAttachment != null && mAttachment.getMessageIdent().equals(event.getMessageIdent())) {
                // File message finished, release attachment from memory
                mAttachment = null;
            } else {
                // Text message finished, play sound
                mView.playTextMessageSentSound();
            }
            // Any sent event ends a pending share, whether the shared item was text or files.
            if (mShareContent != null) {
                // Share success
                mShareContent = null;
                mView.completeShare();
            }
        }
    }

    /**
     * Matches the saved message to the waiting event by ident, stores the server id on it,
     * notifies and updates the read index, then removes the event. The first UI message with that
     * ident gets the id only if it has none yet.
     */
    private void updateMessageAfterSave(String messageId, String messageIdent) {
        Iterator<TChatEvent> iterator = mPubnubWaitingEvents.iterator();
        while (iterator.hasNext()) {
            TChatEvent event = iterator.next();
            // The event's messageId field holds the client ident here, and mId receives the server
            // id.
            if (messageIdent.equals(event.message.messageId)) {
                event.message.mId = messageId;

                mChatRepository.notifyMessageReceived(event, mUser);
                mChatRepository.updateMessagesReadIndex(null, event.message.mId, mUser,
                        mChatCompatibility.getAuthToken());
                iterator.remove();

                // Find message to update
                for (ChatMessage message : mMessages) {
                    if (message.getIdent().equals(messageIdent)) {
                        if (message.getId() == null) {
                            message.setId(messageId);
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    @Subscribe
    public void onMessageHistoryLoaded(@NonNull MessageHistoryLoaded result) {
        // isLoading is cleared first so that the next scroll can request another page.
        isLoading = false;
        if (isFirstLoad) {
            // Remove loading indicator only first time we load messages
            isFirstLoad = false;
            mView.hideLoading(false);
        } else {
            // Remove loading more indicator on all cases, other than first
            mView.hideLoadingMore();
        }
        List<ChatMessage> messages = result.getMessages();
        // A short page means there is nothing older; for example, 12 messages with a page size of
        // 50 stop further loads.
        if (messages.size() < NUM_ENTRIES) {
            canLoadMore = false;
        }

        // Set blob local path
        for (ChatMessage message : messages) {
            // Files already stored on the device get their saved local path before the messages
            // are shown.
            if (message.getFile() != null) {
                String fileId = message.getFile().id;
                if (mLocalPathMap.containsKey(fileId)) {
                    message.getFile().localPath = mLocalPathMap.get(fileId);
                }
            }
        }

        // Dividers run before duplicates are removed and before appending, so they compare against
        // the current oldest loaded message.
        divideOldMessages(messages);
        removeContainedMessages(messages);
        if (!messages.isEmpty()) {
            mMessages.addAll(messages);
            // Read indexes are sent only for the first page, which is the newest one.
            if (mOffsetMessageId == null) {
                updateMessagesReadIndex(messages);
            }
            // The last entry of the page is its oldest message, so the next request continues from
            // it.
            mOffsetMessageId = messages.get(messages.size() - 1).getId();
            mView.displayOldMessages(messages);
        }

        sendShareMessageIfExist();
    }

    /**
     * Sends shared content once history is shown. Files go through the attachment flow, and text
     * is sent directly without adding a local message.
     */
    private void sendShareMessageIfExist() {
        if (isShareFlow) {
            if (mShareContent.getFiles() != null) {
                uploadAttachmentsSelected(mShareContent.getFiles());
            } else if (!TextUtils.isEmpty(mShareContent.getMessage())) {
                long currentTimeMills = System.currentTimeMillis();
                String messageIdent = mEntityMapper.composeMessageIdent(currentTimeMills);
                String message = mEntityMapper.escapeMessage(mShareContent.getMessage());
                mChatRepository.sendTextMessage(message, messageIdent, currentTimeMills, mUser,
                        mChatCompatibility.getAuthToken());
            }
            isShareFlow = false;
        }
    }

    /**
     * Drops page entries already in mMessages by equals, such as messages inserted live while the
     * page was loading.
     */
    private void removeContainedMessages(List<ChatMessage> iterateList) {
        Iterator<ChatMessage> iterator = iterateList.iterator();
        while (iterator.hasNext()) {
            ChatMessage current = iterator.next();
            if (mMessages.contains(current)) {
                iterator.remove();
            }
        }
    }

    /**
     * Skipped only when both lists are empty. The divider is told whether this page is the final
     * one, and canLoadMore has just been updated for this page.
     */
    private void divideOldMessages(List<ChatMessage> messages) {
        if (messages.isEmpty() && mMessages.isEmpty()) {
            return;
        }
        ChatMessage lastMessage = getLastMessage();
        mMessagesDivider.divideOldByDate(messages, lastMessage, !canLoadMore);
        mMessagesDivider.divideOldByUser(messages, lastMessage, !canLoadMore);
        // If the divider marks the previously oldest row as changed, that one row at the old end
        // index is redrawn and the flag is reset so it fires once.
        if (mMessagesDivider.shouldUpdateLastMessage()) {
            mMessagesDivider.resetShouldUpdateLastMessage();
            mView.updateMessages(mMessages.size() - 1, 1);
        }
    }

    /**
     * Collects unread ids into a set, so duplicates are sent once, and skips the call when every
     * message is already read.
     */
    private void updateMessagesReadIndex(List<ChatMessage> messages) {
        Set<String> set = new HashSet<>();
        for (ChatMessage message : messages) {
            if (!message.isRead()) {
                set.add(message.getId());
            }
        }
        if (!set.isEmpty()) {
            String indexesToUpdate = mEntityMapper.joinIds(set);
            mChatRepository.updateMessagesReadIndex(indexesToUpdate, null, mUser,
                    mChatCompatibility.getAuthToken());
        }
    }

    /**
     * Messages arriving before the chat id is known are ignored, and so are messages whose mapped
     * entries are all already present.
     */
    @Subscribe
    public void onMessageReceived(@NonNull TChatEvent chatEvent) {
        if (mUser.getChatId() == null) {
            return;
        }
        TChatMessage chatMessage = chatEvent.message;
        List<ChatMessage> messages = mEntityMapper.fromPubnubToUI(chatMessage, chatEvent.senderDN);
        if (mMessages.containsAll(messages)) {
            return;
        }
        // Only messages from other users are saved and tracked; the presenter's own messages are
        // already shown and handled by the send flow.
        boolean isFromOtherUser = !chatEvent.sender.equals(mUser.getUsername());
        divideOldFromNew(messages);
        mMessages.addAll(0, messages);
        if (messages.size() == 1) {
            mView.displayNewMessage(messages.get(0), false);
        } else {
            mView.displayNewMessages(messages, false);
        }
        if (isFromOtherUser) {
            // The event waits in the list until the save result arrives, and
            // updateMessageAfterSave matches it by ident.
            mPubnubWaitingEvents.add(chatEvent);
            mChatRepository.saveReceivedMessage(chatMessage.messageId, mUser,
                    mChatCompatibility.getAuthToken());
        }
    }

    /**
     * Both dividers compare the incoming messages with the current newest message, so callers must
     * run this before inserting at index 0.
     */
    private void divideOldFromNew(List<ChatMessage> newMessages) {
        ChatMessage firstMessage = getFirstMessage();
        mMessagesDivider.divideOldFromNewByDate(newMessages, firstMessage);
        mMessagesDivider.divideOldFromNewByUser(newMessages, firstMessage);
    }

    @Subscribe
    public void onConverseFileUploaded(@NonNull NewVaultItem item) {
        // Plays a sound for each uploaded item while a batch is in flight; results after
        // errorHappened are ignored.
        if (mAttachment == null) {
            return;
        }
        mView.playFileMessageSentSound();
    }

    /**
     * Marks the batch's messages as done with their new file ids, saves local paths under the
     * message id, and sends the file message. The sent event then clears mAttachment in
     * onChatInfoStored.
     */
    @Subscribe
    public void onConverseFilesUploaded(@NonNull List<NewVaultItem> items) {
        if (mAttachment == null) {
            return;
        }
        List<String> fileIds = mEntityMapper.obtainFileIds(items);
        ArrayList<TextChatFileInfo> files = mEntityMapper.fromUploadedAttachmentEventToPubnubFiles(mAttachment, fileIds);

        // Set messages as no loading and set ids
        updateMessagesAfterUpload(fileIds);
        mView.enableSendingAttachmentMessages();
        UploadFileRepositoryImpl.saveUploadFileLocalPathsCompat(mView.context(),
                mAttachment.getFiles(), mAttachment.getMessageId());
        mChatRepository.sendFileMessage(files, mAttachment.getMessageId(), mAttachment.getMessageIdent(),
                mAttachment.getSentTimeMills(), mUser, mChatCompatibility.getAuthToken());
    }

    /**
     * Assumes the batch's messages sit at consecutive indexes starting at the first match for the
     * ident. For example, three file ids matched at index 0 update rows 0, 1 and 2, then call
     * updateMessages(0, 3).
     */
    private void updateMessagesAfterUpload(List<String> fileIds) {
        String messageIdent = mAttachment.getMessageIdent();
        String relationshipId = mUser.getRelationshipId();
        String chatMessageId = mAttachment.getMessageId();
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getIdent().equals(messageIdent)) {
                int count = fileIds.size();
                for (int j = 0; j < count; j++) {
                    ChatMessage message = mMessages.get(i + j);
                    FileInfo file = message.getFile();
                    // The type is resolved from the file name, and a preview path is built only
                    // for types that isGeneral accepts.
                    MimeType mime = MimeTypeResolver.getInstance().resolveMimeType(file.name, "F");
                    file.id = fileIds.get(j);
                    if (MimeTypeResolver.isGeneral(mime)) {
                        file.previewPath = IOUtils.getConverseFilePreview(relationshipId, "T",
                                chatMessageId, file.id, "Y");
                    }
                    message.setLoading(false);
                }
                mView.updateMessages(i, count);
                break;
            }
        }
    }

    /**
     * Relays the read index change to the repository, with no view update here.
     */
    @Subscribe
    public void onMessagesReadIndexUpdated(@NonNull ChatMessagesReadIndexEvent event) {
        mChatRepository.notifyMessageReadIndexChanged(mUser);
    }
}
