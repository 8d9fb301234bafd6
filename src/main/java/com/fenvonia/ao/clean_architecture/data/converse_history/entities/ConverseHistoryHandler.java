/*
 * Converts a list of decoded conversation-history items into a batch of content-provider
 * operations, one branch per item type, each inserting the item's values into the log table for
 * its kind. The per-type ContentValues come from ConverseHistoryHelper, and the target URIs come
 * from AoContract contracts keyed by the item's own id. Message items also add one insert per
 * e-signature recipient of each attached file, and associated file-access items can add an update
 * of a recipient's status. The batch is only built here and handed back through the
 * ContentProviderHandler override; nothing in this class applies it.
 */
package com.fenvonia.ao.clean_architecture.data.converse_history.entities;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fenvonia.ao.io.handlers.ContentProviderHandler;
import com.fenvonia.ao.io.handlers.ConverseHistoryHelper;
import com.fenvonia.ao.io.models.ESignRecipientItem;
import com.fenvonia.ao.io.models.converse.ConvAccountManageItem;
import com.fenvonia.ao.io.models.converse.ConvAssociatedFileAccessItem;
import com.fenvonia.ao.io.models.converse.ConvBaseItem;
import com.fenvonia.ao.io.models.converse.ConvCallItem;
import com.fenvonia.ao.io.models.converse.ConvFileAccessItem;
import com.fenvonia.ao.io.models.converse.ConvMessageItem;
import com.fenvonia.ao.io.models.converse.ConvRecordMsgItem;
import com.fenvonia.ao.io.models.converse.ConvTextChatItem;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.Lists;

import java.util.ArrayList;

public class ConverseHistoryHandler extends ContentProviderHandler<ArrayList<ConvBaseItem>> {
    private static final String TAG = "ConverseHistoryHandler";

    public ConverseHistoryHandler(@NonNull Context context) {
        // Binds the handler to the provider authority the batch targets, using the context's own
        // resolver. The authority string has to match the one the provider registers for the
        // operations to reach it.
        super(context, "com.alwaysorg.chatfoss.provider", context.getContentResolver());
    }

    /**
     * Returns operations in list order. converseHistList must not be null, and an empty list gives
     * an empty batch. The resolver argument is not used in this body.
     */
    @Override
    protected ArrayList<ContentProviderOperation> parse(ArrayList<ConvBaseItem> converseHistList, ContentResolver resolver) {

        ArrayList<ContentProviderOperation> batch = Lists.newArrayList();

        if (converseHistList.size() > 0) {
            for (ConvBaseItem baseItem : converseHistList) {
                // Dispatch relies on itemType naming the runtime subclass, because each case casts
                // baseItem to it. A mismatched type throws ClassCastException, and a null itemType
                // throws NullPointerException in the enum switch.
                switch (baseItem.itemType) {
                    case MsgItem:
                        ConvMessageItem convMessageItem = (ConvMessageItem) baseItem;
                        ContentProviderOperation contentProviderOperation =
                                ContentProviderOperation.newInsert(AoContract.MessageLogContract.buildUri(convMessageItem.itemData.msgId))
                                        .withValues(ConverseHistoryHelper.getMsgValues(convMessageItem.itemData, mContext))
                                        .build();

                        batch.add(contentProviderOperation);

                        // Recipient inserts are added right after their message's insert, so
                        // within the batch each message row comes before its e-sign rows. For
                        // example, a message with two files, one with three recipients and one
                        // with none, adds one message insert and then three recipient inserts.
                        if (convMessageItem.itemData.fileInfoList != null) {
                            for (FileInfo fileInfo : convMessageItem.itemData.fileInfoList) {
                                if (fileInfo.eSignRecipientItems != null) {
                                    for (ESignRecipientItem eSignRecipientItem : fileInfo.eSignRecipientItems) {
                                        // Each recipient row is built with the owning file's id
                                        // and name passed alongside the recipient item.
                                        ContentProviderOperation eSignOperation = ContentProviderOperation.newInsert(AoContract.ESignRecipientContract.CONTENT_URI)
                                                .withValues(ConverseHistoryHelper.getESignRecipientValue(eSignRecipientItem, fileInfo.id, fileInfo.name, mContext))
                                                .build();

                                        batch.add(eSignOperation);
                                    }
                                }
                            }
                        }
                        break;
                    case CallItem:
                        ConvCallItem convCallItem = (ConvCallItem) baseItem;
                        // Reuses the contentProviderOperation variable declared in the MsgItem
                        // case, since all cases of a switch share one scope.
                        contentProviderOperation =
                                ContentProviderOperation.newInsert(AoContract.CallLogContract.buildUri(convCallItem.itemData.callId))
                                        .withValues(ConverseHistoryHelper.getCallValues(convCallItem.itemData, mContext))
                                        .build();
                        batch.add(contentProviderOperation);
                        break;
                    case RecordMsgItem:
                        ConvRecordMsgItem convRecordMsgItem = (ConvRecordMsgItem) baseItem;
                        // Recorded messages go to the same message-log URI family as MsgItem,
                        // keyed by their msgId.
                        contentProviderOperation =
                                ContentProviderOperation.newInsert(AoContract.MessageLogContract.buildUri(convRecordMsgItem.itemData.msgId))
                                        .withValues(ConverseHistoryHelper.getRecordMsgValues(convRecordMsgItem.itemData, mContext))
                                        .build();
                        batch.add(contentProviderOperation);
                        break;
                    case FileAccessItem:
                        ConvFileAccessItem convFileAccessItem = (ConvFileAccessItem) baseItem;
                        contentProviderOperation =
                                ContentProviderOperation.newInsert(AoContract.FileAccessLogContract.buildUri(convFileAccessItem.itemData.histId))
                                        .withValues(ConverseHistoryHelper.getFileAccessValues(convFileAccessItem.itemData, mContext))
                                        .build();
                        batch.add(contentProviderOperation);
                        break;
                    // The enum constant ConvFileAccessItem maps to the
                    // ConvAssociatedFileAccessItem class, not to ConvFileAccessItem, which the
                    // FileAccessItem case handles.
                    case ConvFileAccessItem:
                        ConvAssociatedFileAccessItem convAssociatedFileAccessItem = (ConvAssociatedFileAccessItem) baseItem;
                        contentProviderOperation =
                                ContentProviderOperation.newInsert(AoContract.ConvFileAccessLogContract.buildUri(convAssociatedFileAccessItem.itemData.histId))
                                        .withValues(ConverseHistoryHelper.getConvFileAccessValues(convAssociatedFileAccessItem.itemData, mContext))
                                        .build();
                        batch.add(contentProviderOperation);
                        // An access indicator of "S" also queues an update of the matching e-sign
                        // recipient's status from accessSubInd. Because applyBatch runs operations
                        // in order, this update follows any recipient inserts made by earlier
                        // messages in the same list, so it can match those rows. accessInd must be
                        // non-null here.
                        if (convAssociatedFileAccessItem.itemData.accessInd.equals("S")) {
                            // The update URI picks the recipient row by file id, the user who
                            // accessed it, and the conversation id of the associated item.
                            ContentProviderOperation eSignUpdateOperation = ContentProviderOperation.newUpdate(AoContract.ESignRecipientContract.buildUpdateStatusIndUri(convAssociatedFileAccessItem.itemData.fileInfo.id, convAssociatedFileAccessItem.itemData.accessedBy, convAssociatedFileAccessItem.itemData.associatedItem.converseId))
                                    .withValues(ConverseHistoryHelper.composeESignRecipientValueForUpdate(convAssociatedFileAccessItem.itemData.accessSubInd))
                                    .build();

                            batch.add(eSignUpdateOperation);
                        }
                        break;
                    case TextChatItem:
                        ConvTextChatItem convTextChatItem = (ConvTextChatItem) baseItem;
                        // Text chat rows are addressed by msgIdent rather than by a history or
                        // message id.
                        contentProviderOperation =
                                ContentProviderOperation.newInsert(AoContract.TextChatLogContract.buildTextChatMsgIdentUri(convTextChatItem.itemData.msgIdent))
                                        .withValues(ConverseHistoryHelper.getTextChatMsgValues(convTextChatItem.itemData, mContext))
                                        .build();
                        batch.add(contentProviderOperation);
                        break;
                    case AccountManageItem:
                        ConvAccountManageItem convAccountManageItem = (ConvAccountManageItem) baseItem;
                        contentProviderOperation =
                                ContentProviderOperation.newInsert(AoContract.AccountManageLogContract.buildUri(convAccountManageItem.itemData.histId))
                                        .withValues(ConverseHistoryHelper.getAccountManageValues(convAccountManageItem.itemData, mContext))
                                        .build();
                        batch.add(contentProviderOperation);
                        break;
                    default:
                        // Unknown types are logged and dropped, so one unrecognised item does not
                        // stop the rest of the list from being batched.
                        Log.w(TAG, "Item skipped since type was not recognized." + " Type: " + baseItem.itemType);
                        break;
                }
            }
        }
        // May be empty when the list was empty or no item matched a handled type.
        return batch;
    }
}
