/*
 * Converts chat data from server conversation items, realtime PubNub messages, typed input and
 * outgoing attachments into the UI ChatMessage model. It also prepares outgoing data: file id
 * lists, PubNub file infos, escaped bodies, message idents and joined id strings. A message with
 * several attached files becomes one ChatMessage per file, and these share the message's id, ident
 * and timestamp. Whether a message is "mine" is decided by comparing its sender display name with
 * the name given to the constructor.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.chat.entity.Attachment;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;
import com.fenvonia.ao.io.models.converse.ConvBaseItem;
import com.fenvonia.ao.io.models.converse.ConvTextChatItem;
import com.fenvonia.ao.io.models.converse.MessageItem;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.pubnub.models.textchat.TChatMessage;
import com.fenvonia.ao.pubnub.models.textchat.TextChatFileInfo;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatEntityMapper {

    /**
     * Compared with equals against each sender's display name to set the mine flag.
     */
    private final String mCurrentUserDisplayName;

    public ChatEntityMapper(@NonNull String currentUserDisplayName) {
        mCurrentUserDisplayName = currentUserDisplayName;
    }

    @NonNull
    public List<ChatMessage> fromServerToUi(@NonNull List<ConvBaseItem> convItems,
                                            @NonNull String currentRelId) {
        final List<ChatMessage> chatMessages = new ArrayList<>();
        for (ConvBaseItem cur : convItems) {
            // Only TextChatItem entries produce rows; other item types are skipped, so the output
            // can be shorter than the input.
            switch (cur.itemType) {
                case TextChatItem:
                    final ConvTextChatItem convTchat = (ConvTextChatItem) cur;
                    MessageItem curMsgItem = convTchat.itemData;
                    // A message with attachments expands into one row per file, and its text body
                    // is not used.
                    if (curMsgItem.hasAttachments()) {
                        chatMessages.addAll(fromServerAttachmentToUI(curMsgItem, currentRelId));
                    } else {
                        final ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setBody(unescapeMessage(curMsgItem.msgBody));
                        chatMessage.setId(curMsgItem.msgId);
                        chatMessage.setIdent(curMsgItem.msgIdent);
                        chatMessage.setSenderName(curMsgItem.sender.displayName);
                        // The read flag is true only when readInd is exactly "Y"; any other value
                        // counts as unread.
                        chatMessage.setRead(curMsgItem.readInd.equals("Y"));
                        chatMessage.setMine(mCurrentUserDisplayName.equals(curMsgItem.sender.displayName));
                        chatMessage.setFile(null);

                        // convert UTC
                        final long sentTimeUTC = curMsgItem.sentTimeUTC * 1000L; // to milliseconds
                        chatMessage.setTimestamp(sentTimeUTC);
                        chatMessage.setSentTime(DateTimeFormatter.formatChatMessageTime(sentTimeUTC));

                        chatMessages.add(chatMessage);
                    }
                    break;
                default:
                    break;
            }
        }

        return chatMessages;
    }

    @NonNull
    private List<ChatMessage> fromServerAttachmentToUI(@NonNull MessageItem curMsgItem,
                                                       @NonNull String currentRelId) {
        final List<ChatMessage> list = new ArrayList<>();
        // The server's FileInfo objects are reused and get their previewPath set in place before
        // being attached to the rows.
        for (FileInfo fi : curMsgItem.fileInfoList) {
            fi.previewPath = IOUtils.getConverseFilePreview(currentRelId, "T",
                    curMsgItem.msgId, fi.id, "Y");
            final ChatMessage chatMessage = new ChatMessage();
            chatMessage.setId(curMsgItem.msgId);
            chatMessage.setIdent(curMsgItem.msgIdent);
            chatMessage.setBody(null);
            chatMessage.setLoading(false);
            chatMessage.setRead(curMsgItem.readInd.equals("Y"));
            chatMessage.setSenderName(curMsgItem.sender.displayName);
            chatMessage.setMine(mCurrentUserDisplayName.equals(curMsgItem.sender.displayName));
            chatMessage.setFile(fi);

            // convert UTC
            final long sentTimeUTC = curMsgItem.sentTimeUTC * 1000L; // to milliseconds
            chatMessage.setTimestamp(sentTimeUTC);
            chatMessage.setSentTime(DateTimeFormatter.formatChatMessageTime(sentTimeUTC));

            list.add(chatMessage);
        }

        return list;
    }

    @NonNull
    public ChatMessage fromInputToUI(@NonNull String ident,
                                     @NonNull String messageBody,
                                     @NonNull String senderName,
                                     long timeInMillis) {
        // No id or file is set here; a just-typed message is identified only by its ident.
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setIdent(ident);
        chatMessage.setBody(messageBody);
        chatMessage.setSenderName(senderName);
        chatMessage.setMine(true); // user sent it so it is shown as their own
        chatMessage.setRead(true); // user sent it so we can consider it read
        chatMessage.setTimestamp(timeInMillis);
        chatMessage.setSentTime(DateTimeFormatter.formatChatMessageTime(timeInMillis));
        return chatMessage;
    }

    //<editor-fold desc="Convert from attachments to ui">
    @NonNull
    public List<ChatMessage> fromAttachmentToUI(@NonNull Attachment attachment, @NonNull String senderName) {
        final List<ChatMessage> uiMessageList = new ArrayList<>();
        for (FileInfo cur : attachment.getFiles()) {
            // One temporary row is made per selected file. Loading is set to true so the adapter
            // ignores clicks on it until the upload result replaces or updates it.
            final ChatMessage temporaryMessage = new ChatMessage();
            temporaryMessage.setId(attachment.getMessageId()); // temporary id set here
            temporaryMessage.setFile(cur);
            temporaryMessage.setIdent(attachment.getMessageIdent()); // message ident is used on both front & backend sides
            temporaryMessage.setBody(null);
            temporaryMessage.setSenderName(senderName);
            temporaryMessage.setMine(true); // user sent it so we can set it to display on right side
            temporaryMessage.setRead(true); // user sent it so we can consider it read
            temporaryMessage.setLoading(true);
            temporaryMessage.setTimestamp(attachment.getSentTimeMills());
            temporaryMessage.setSentTime(DateTimeFormatter
                    .formatChatMessageTime(attachment.getSentTimeMills()));

            uiMessageList.add(temporaryMessage);
        }
        return uiMessageList;
    }

    @NonNull
    public List<ChatMessage> fromPubnubToUI(@NonNull TChatMessage cmsg, @NonNull String senderName) {
        final List<ChatMessage> messages = new ArrayList<>();
        if (cmsg.hasAttachment()) {
            messages.addAll(fromPubnubAttachmentToUI(cmsg, senderName));
        } else {
            // Realtime text messages are always marked read, unlike server history, which uses
            // readInd.
            final ChatMessage chatMessage = new ChatMessage();
            chatMessage.setId(cmsg.mId);
            chatMessage.setIdent(cmsg.messageId);
            chatMessage.setBody(unescapeMessage(cmsg.mMessage));
            chatMessage.setSenderName(senderName);
            chatMessage.setMine(mCurrentUserDisplayName.equals(senderName));
            chatMessage.setRead(true);
            chatMessage.setTimestamp(cmsg.sentDate);
            chatMessage.setSentTime(DateTimeFormatter.formatChatMessageTime(cmsg.sentDate));
            chatMessage.setFile(null);

            messages.add(chatMessage);
        }

        return messages;
    }

    @NonNull
    private List<ChatMessage> fromPubnubAttachmentToUI(@NonNull TChatMessage cmsg, @NonNull String senderName) {
        final List<ChatMessage> messages = new ArrayList<>();
        for (TextChatFileInfo fIn : cmsg.fileInfoList) {
            // A FileInfo is built from the PubNub file data, with fullName set to the plain name
            // since no separate full name is carried.
            final FileInfo finfo = new FileInfo();
            finfo.id = fIn.id;
            finfo.name = fIn.name;
            finfo.fullName = fIn.name;
            finfo.previewPath = IOUtils.getConverseFilePreview(cmsg.relationId, "T", cmsg.mId, fIn.id, "Y");
            finfo.sizeMB = fIn.sizeMb;
            finfo.accessRight = fIn.accessRight;
            finfo.previewInd = fIn.previewInd;
            finfo.reqESignFlag = fIn.reqESignFlag;

            final ChatMessage chatMessage = new ChatMessage();
            chatMessage.setId(cmsg.mId);
            chatMessage.setBody(null);
            chatMessage.setIdent(cmsg.messageId);
            chatMessage.setSenderName(senderName);
            chatMessage.setMine(mCurrentUserDisplayName.equals(senderName));
            chatMessage.setRead(true);
            chatMessage.setLoading(false);
            chatMessage.setTimestamp(cmsg.sentDate);
            chatMessage.setSentTime(DateTimeFormatter.formatChatMessageTime(cmsg.sentDate));
            chatMessage.setFile(finfo);

            messages.add(chatMessage);
        }

        return messages;
    }
    //</editor-fold>

    //<editor-fold desc="Convert from ui to network">
    @NonNull
    public List<String> obtainFileIds(@NonNull List<NewVaultItem> vaultItems) {
        // Keeps the order of vaultItems, so position i in the result matches item i.
        final List<String> files = new ArrayList<>(vaultItems.size());
        for (NewVaultItem cur : vaultItems) {
            files.add(cur.fileId);
        }

        return files;
    }

    @NonNull
    public ArrayList<TextChatFileInfo> fromUploadedAttachmentEventToPubnubFiles(@NonNull Attachment attachment,
                                                                                @NonNull List<String> fileIds) {
        final String messageId = attachment.getMessageId();
        final ArrayList<TextChatFileInfo> pubnubFileInfoList = new ArrayList<>();
        final List<String> fileNames = attachment.getFileNames();
        // fileIds and the attachment's file names are paired by index. fileNames needs at least as
        // many entries as fileIds, or get throws IndexOutOfBoundsException; extra names are
        // ignored.
        for (int i = 0; i < fileIds.size(); i++) {
            final String curId = fileIds.get(i);
            final String curName = fileNames.get(i);
            pubnubFileInfoList.add(new TextChatFileInfo(curId, messageId, curName));
        }

        return pubnubFileInfoList;
    }
    //</editor-fold>

    @NonNull
    public String escapeMessage(@NonNull String message) {
        // Delegates to Utils; unescapeMessage is its counterpart and is applied to incoming
        // bodies.
        return Utils.escapeString(message);
    }

    @NonNull
    public String unescapeMessage(@NonNull String message) {
        return Utils.unescapeString(message);
    }

    @NonNull
    public String composeMessageIdent(long timestamp) {
        // The ident is the prefix plus the raw timestamp, for example 1234 gives "actc-1234".
        return String.format("actc-%s", timestamp);
    }

    @NonNull
    public String joinIds(Iterable ids) {
        StringBuilder resultStr = new StringBuilder();

        // Elements are joined by ";" with no trailing separator, using each element's string form.
        // For example, [a, b, c] gives "a;b;c", and an empty iterable gives "".
        Iterator iter = ids.iterator();
        if (iter.hasNext()) {
            resultStr.append(iter.next());
            while (iter.hasNext()) {
                resultStr.append(";");
                resultStr.append(iter.next());
            }
        }

        return resultStr.toString();
    }
}
