/*
 * Declares the chat data operations: connecting to a chat, sending text and file messages, loading
 * older messages, updating drafts and read indexes, and looking up local file paths. Most calls
 * take the ChatUser and an auth token and return void, so they report no result to the caller.
 * Only the local-path lookups and prepareUploadPath are reactive.
 */
package com.fenvonia.ao.clean_architecture.domain.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatUser;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.pubnub.models.textchat.TextChatFileInfo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ChatRepository {
    void connectToChat(@NonNull ChatUser user, @NonNull String authToken);


    void uploadConverseFiles(@NonNull String messageId,
                             @NonNull ArrayList<String> filePathList,
                             @NonNull ChatUser user, @NonNull String authToken);


    /**
     * messageId may be null; then no offset is sent.
     */
    void loadOldMessages(@Nullable String messageId,
                         int limit,
                         @NonNull ChatUser user,
                         @NonNull String authToken);

    void sendTextMessage(@NonNull String text, @NonNull String messageIdent, long time,
                         @NonNull ChatUser receiver, @NonNull String authToken);

    void sendFileMessage(@NonNull ArrayList<TextChatFileInfo> filesList,
                         @NonNull String messageId, @NonNull String messageIdent, long time,
                         @NonNull ChatUser receiver, @NonNull String authToken);


    void draftMessage(@NonNull String messageIdent, long timeToken, @NonNull ChatUser user,
                      @NonNull String authToken);

    /**
     * Both ids are nullable, unlike the messageId of the send methods.
     */
    void updateMessagesReadIndex(@Nullable String messageIdList, @Nullable String messageId,
                                 @NonNull ChatUser user,
                                 @NonNull String authToken);

    Single<HashMap<String, String>> getLocalPaths();


    Observable<List<FileInfo>> getLocalInfo(@NonNull List<FileInfo> list);

    /**
     * Unlike the send and load methods, the two notify methods take no auth token.
     */
    void notifyMessageReceived(@NonNull TChatEvent event, @NonNull ChatUser user);

    void notifyMessageReadIndexChanged(@NonNull ChatUser user);

    void saveReceivedMessage(@NonNull String messageIdent, @NonNull ChatUser user, @NonNull String authToken);

    /**
     * ChatInteractorImpl passes the local file repository's temp directory here, then copies the
     * returned paths into its media directory before clearing the temp directory.
     */
    Single<List<String>> prepareUploadPath(@NonNull List<String> list,
                                           @NonNull String tempDirPath);
}
