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

/**
 * Most methods return void, so no result reaches the caller through a return value.
 */
public interface ChatRepository {
    void connectToChat(@NonNull ChatUser user, @NonNull String userId);


    void uploadConverseFiles(@NonNull String userId,
                             @NonNull ArrayList<String> filePathList,
                             @NonNull ChatUser user, @NonNull String requestTag);


    /**
     * cluster may be null here, but draftMessage requires it.
     */
    void loadOldMessages(@Nullable String cluster,
                         int blockId,
                         @NonNull ChatUser user,
                         @NonNull String requestTag);

    void sendTextMessage(@NonNull String text, @NonNull String type, long time,
                         @NonNull ChatUser receiver, @NonNull String requestTag);

    void sendFileMessage(@NonNull ArrayList<TextChatFileInfo> filesList,
                         @NonNull String type, @NonNull String text, long time,
                         @NonNull ChatUser receiver, @NonNull String requestTag);


    /**
     * blockId is a long here, an int in loadOldMessages and a nullable String in
     * updateMessagesReadIndex.
     */
    void draftMessage(@NonNull String cluster, long blockId, @NonNull ChatUser user,
                      @NonNull String requestTag);

    void updateMessagesReadIndex(@Nullable String cluster, @Nullable String blockId,
                                 @NonNull ChatUser user,
                                 @NonNull String requestTag);

    Single<HashMap<String, String>> getLocalPaths();


    Observable<List<FileInfo>> getLocalInfo(@NonNull List<FileInfo> list);

    void notifyMessageReceived(@NonNull TChatEvent event, @NonNull ChatUser user);

    void notifyMessageReadIndexChanged(@NonNull ChatUser user);

    void saveReceivedMessage(@NonNull String message, @NonNull ChatUser user, @NonNull String tag);

    /**
     * tempDirPath is where the files are prepared; ChatInteractorImpl clears that directory after
     * copying them.
     */
    Single<List<String>> prepareUploadPath(@NonNull List<String> list,
                                           @NonNull String tempDirPath);
}
