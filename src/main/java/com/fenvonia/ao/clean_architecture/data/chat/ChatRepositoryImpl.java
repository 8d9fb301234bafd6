/*
 * Data-layer chat repository that publishes messages through PubnubManager and records chat
 * actions through AOService, tagging each action with a short code such as "CC", "MS", "MR" or
 * "MD". The void methods are fire-and-forget and take the ChatUser and auth token that identify
 * the account and relationship. The read methods return lazy Rx Singles or Observables, which
 * query the local file info table through the inherited mContext's content resolver only when
 * subscribed. getLocalInfo and getLocalPaths both build their id-to-path map with
 * composeLocalPaths, which also prunes rows whose files no longer exist. saveUploadFileLocalPaths
 * writes to that same table on its own thread.
 */
package com.fenvonia.ao.clean_architecture.data.chat;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatUser;
import com.fenvonia.ao.io.handlers.LocalFileInfoHandler;
import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.rest.exception.CancelRequestException;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.pubnub.models.textchat.TextChatFileInfo;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.image.ServerImageSizeController;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ChatRepositoryImpl extends BaseHttpRepository implements ChatRepository {
    public ChatRepositoryImpl(Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper, ApplicationLogoutExecutor logoutExecutor, UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, exceptionMapper, logoutExecutor, userRemovedExecutor);
    }

    /**
     * Returns at once and does the writes on a new plain Thread. Each FileInfo becomes a
     * DownloadFileInfo tied to itemId. The try surrounds the whole loop, so a
     * CancelRequestException stops the entries that remain and is then ignored.
     */
    public void saveUploadFileLocalPaths(@NonNull final List<FileInfo> fileInfoList, @NonNull final String itemId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalFileInfoHandler handler = new LocalFileInfoHandler(mContext, mContext.getContentResolver());
                    for (FileInfo fileInfo : fileInfoList) {
                        handler.parseAndApply(new DownloadFileInfo(fileInfo.id, fileInfo.name, itemId, fileInfo.localPath));
                    }
                } catch (CancelRequestException e) {
                    //nothing
                }
            }
        }).start();
    }


    /**
     * Records a "CC" action with no message id, text, chat id or sender, and a time of 0.
     */
    @Override
    public void connectToChat(@NonNull ChatUser chatUser, @NonNull String authToken) {
        AOService.storeTextChatInfo(mContext,
                chatUser.getUsername(),
                authToken,
                chatUser.getRelationshipId(),
                "CC",
                null,
                null,
                null,
                0,
                null);
    }

    @Override
    public void loadOldMessages(@Nullable String messageId, int limit, @NonNull ChatUser chatUser, @NonNull String authToken) {
        // limit is sent as a string, for example 20 becomes "20". messageId may be null.
        AOService.getMessageHist(mContext,
                chatUser.getUsername(),
                authToken,
                chatUser.getRelationshipId(),
                "T",
                messageId,
                "T",
                String.valueOf(limit));
    }

    /**
     * The message is published through PubnubManager first and only then recorded locally as "MS".
     * The recorded time is timeToken divided by 1000 with long division, so 12345 becomes 12.
     */
    @Override
    public void sendTextMessage(@NonNull String text, @NonNull String messageIdent, long timeToken, @NonNull ChatUser chatUser, @NonNull String authToken) {
        //send message
        PubnubManager.sendTextChatMessage(
                chatUser.getRelationshipId(),
                chatUser.getChatId(),
                text,
                timeToken,
                chatUser.getSenderDisplayName(),
                chatUser.getRelationshipDisplayName()
        );
        //db
        AOService.storeTextChatInfo(mContext,
                chatUser.getUsername(),
                authToken,
                chatUser.getRelationshipId(),
                "MS",
                messageIdent,
                text,
                chatUser.getChatId(),
                timeToken / 1000L,
                chatUser.getSenderDisplayName()
        );
    }

    /**
     * The message body is empty because the content travels in fileInfoList.
     */
    @Override
    public void sendFileMessage(@NonNull ArrayList<TextChatFileInfo> fileInfoList,
                                @NonNull String messageId,
                                @NonNull String messageIdent,
                                long timeToken,
                                @NonNull ChatUser chatUser,
                                @NonNull String authToken) {
        //send message
        PubnubManager.sendTextChatMessage(
                messageId,
                chatUser.getRelationshipId(),
                chatUser.getChatId(),
                "",
                timeToken,
                fileInfoList,
                chatUser.getSenderDisplayName(),
                chatUser.getRelationshipDisplayName()
        );
        //db
        AOService.storeTextChatInfo(mContext,
                chatUser.getUsername(),
                authToken,
                chatUser.getRelationshipId(),
                "MS",
                messageIdent,
                "",
                chatUser.getChatId(),
                timeToken / 1000L,
                chatUser.getSenderDisplayName()
        );
    }

    /**
     * Records an "MR" entry for a message that arrived, with empty text, a time of 0 and no sender
     * name.
     */
    @Override
    public void saveReceivedMessage(@NonNull String messageIdent, @NonNull ChatUser chatUser, @NonNull String authToken) {
        AOService.storeTextChatInfo(mContext,
                chatUser.getUsername(),
                authToken,
                chatUser.getRelationshipId(),
                "MR",
                messageIdent,
                "",
                chatUser.getChatId(),
                0,
                null);
    }

    /**
     * Records an "MD" entry. The time is truncated the same way as when sending, so 9999 becomes
     * 9.
     */
    @Override
    public void draftMessage(@NonNull String messageIdent, long timeToken, @NonNull ChatUser chatUser, @NonNull String authToken) {
        AOService.storeTextChatInfo(mContext,
                chatUser.getUsername(),
                authToken,
                chatUser.getRelationshipId(),
                "MD",
                messageIdent,
                "",
                chatUser.getChatId(),
                timeToken / 1000,
                null);
    }

    /**
     * Hands the file paths to AOService tagged with item type "T" and the given messageId. The
     * upload itself is done by AOService, not here.
     */
    @Override
    public void uploadConverseFiles(@NonNull String messageId, @NonNull ArrayList<String> filePaths, @NonNull ChatUser chatUser, @NonNull String authToken) {
        AOService.uploadConverseFile(mContext,
                chatUser.getUsername(),
                authToken,
                chatUser.getRelationshipId(),
                "T",
                messageId,
                filePaths,
                null);
    }

    /**
     * Only publishes a state change over PubnubManager and writes nothing locally.
     */
    @Override
    public void notifyMessageReceived(@NonNull TChatEvent chatEvent, @NonNull ChatUser chatUser) {
        PubnubManager.updateTextChatMessageState(
                chatUser.getRelationshipId(),
                chatEvent
        );
    }

    @Override
    public void updateMessagesReadIndex(@Nullable String messageIdList, @Nullable String messageId, @NonNull ChatUser chatUser, @NonNull String authToken) {
        // Only one selector is sent. messageIdList takes precedence whenever it is set, and
        // messageId is used only when messageIdList is null; messageId may itself be null.
        if (messageIdList != null) {
            // messageIdList goes in the last argument, and the single-id slot is left null.
            AOService.updateChatMessagesReadIndex(mContext,
                    chatUser.getUsername(),
                    authToken,
                    null,
                    messageIdList);
        } else {
            AOService.updateChatMessagesReadIndex(mContext,
                    chatUser.getUsername(),
                    authToken,
                    messageId,
                    null);
        }
    }

    /**
     * Publishes a "read_update" event whose type comes from item type "T", with an empty fifth
     * argument and the flag true. It does not touch the local read index, which
     * updateMessagesReadIndex handles.
     */
    @Override
    public void notifyMessageReadIndexChanged(@NonNull ChatUser chatUser) {
        PubnubManager.sendUpdateEvent(
                "read_update",
                ConverseEventType.getEventTypeByItemType("T").toString(),
                chatUser.getChatId(),
                chatUser.getRelationshipId(),
                "",
                true
        );
    }

    /**
     * Runs when subscribed, not when called, and emits one value. The FileInfo objects passed in
     * are changed in place, and the same list instance is returned.
     */
    @Override
    public Observable<List<FileInfo>> getLocalInfo(@NonNull final List<FileInfo> fileInfoList) {
        return Single.fromCallable(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() throws Exception {
                // No projection or selection is given, so every row of the local file info table
                // is read.
                final Cursor cursor = mContext.getContentResolver().query(AoContract.LocalFileInfoContract.CONTENT_URI,
                        null, null, null, null);

                HashMap<String, String> localPathList = composeLocalPaths(cursor);
                for (FileInfo fileInfo : fileInfoList) {
                    if (localPathList != null) {
                        // An id with no stored, existing path gets null here, which replaces any
                        // localPath the object already held.
                        fileInfo.localPath = localPathList.get(fileInfo.id);
                    }
                }
                // The cursor is closed only after the map is built, because composeLocalPaths
                // reads from it and deletes rows while doing so.
                if (cursor != null) {
                    cursor.close();
                }
                return fileInfoList;
            }
        }).toObservable();
    }

    /**
     * Emits an empty map when the query gives no cursor or no rows, and does not emit null in
     * those cases.
     */
    @Override
    public Single<HashMap<String, String>> getLocalPaths() {
        return Single.fromCallable(() -> {
            final Cursor cursor = mContext.getContentResolver().query(AoContract.LocalFileInfoContract.CONTENT_URI,
                    null, null, null, null);
            HashMap<String, String> localPathList = composeLocalPaths(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return localPathList;
        });
    }

    @Override
    public Single<List<String>> prepareUploadPath(@NonNull final List<String> oldFiles, @NonNull final String tempDirPath) {
        // Deferred until subscription, so the ServerImageSizeController singleton runs on whatever
        // scheduler the caller picks.
        return Single.fromCallable(() -> ServerImageSizeController.getInstance()
                .prepareUploadPathForChat(oldFiles, tempDirPath));
    }

    // Maps file ids to local paths that still exist; stale rows are deleted.
    private HashMap<String, String> composeLocalPaths(@Nullable Cursor cursor) {
        HashMap<String, String> localPathList = new HashMap<>();
        // moveToFirst returns false for an empty cursor, so the loop is skipped and an empty map
        // comes back.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String file_id = cursor.getString(cursor.getColumnIndex("file_id"));
                String local_path = cursor.getString(cursor.getColumnIndex("local_path"));
                if (IOUtils.isFileExists(local_path)) {
                    // If two rows share a file_id, the later row's path overwrites the earlier
                    // one.
                    localPathList.put(file_id, local_path);
                } else {
                    // The delete matches on local_path, so it removes every row that points at the
                    // missing file, not just the current one.
                    mContext.getContentResolver().delete(AoContract.LocalFileInfoContract.buildDeletePathUri(),
                            "local_path = ?",
                            new String[]{local_path});
                }
            } while (cursor.moveToNext());
        }
        return localPathList;
    }


}
