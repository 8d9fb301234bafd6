/*
 * Declares what a chat screen must do for the code that drives it. That covers the text input,
 * showing new, old and changed messages, the top bar date, turning text and attachment sending on
 * or off, loading and attachment dialogs, send sounds, and reports on file downloads, copying and
 * sharing. It extends BasePermissionView and so also carries that type's methods.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.AttachmentAction;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;

import java.util.List;

public interface ChatView extends BasePermissionView {

    //input
    void clearInput();

    void addQuotedMessageToInput(@NonNull String message);

    //list
    void displayGroupChat(boolean isGroupChat);

    /**
     * messageSentByMe tells the screen whether the message came from this user.
     */
    void displayNewMessage(@NonNull ChatMessage chatMessage, boolean messageSentByMe);

    void displayNewMessages(@NonNull List<ChatMessage> chatMessages, boolean messageSentByMe);

    void displayOldMessages(@NonNull List<ChatMessage> chatMessages);

    /**
     * Refreshes the single row at position.
     */
    void updateMessage(int position, Pair<String, String> messageId);

    /**
     * Refreshes the itemCount rows that start at positionStart.
     */
    void updateMessages(int positionStart, int itemCount);


    void showTextMessageActionDialog(@NonNull ChatMessage chatMessage);

    //topbar
    void updateTopBarDate(@NonNull String dayDate);

    void disableTopBar();

    /**
     * Unlike disableTopBar, this takes a flag, so one call can turn the bar either way.
     */
    void enableTopBar(boolean enable);

    void disableSendingTextMessages();

    void enableSendingTextMessages();

    void disableSendingAttachmentMessages();

    void enableSendingAttachmentMessages();

    void hideLoadingMore();

    void showLoadingMore();

    //attachment
    void showUploadAttachmentDialog();

    void showFileActionDialog(@NonNull AttachmentAction attachmentAction);

    //sfx
    void playTextMessageSentSound();

    void playFileMessageSentSound();

    //interactions
    void startPreviewViewerActivity(@NonNull PreviewData previewData);

    void showFileDownloadStarted();

    void showFileDownloadFinished();

    void showFileDownloadFailed();

    void copyToClipboard(@NonNull String preSavedContent);

    void completeShare();
}
