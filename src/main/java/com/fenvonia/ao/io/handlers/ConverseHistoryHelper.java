/*
 * Static helpers map each kind of history item to the ContentValues of one row: message, text chat
 * message, voice message, call, file access, account management and e-sign recipient. The column
 * names written here must match the tables the rows go into. Shared private helpers keep the
 * conventions the same for each kind. Missing flags become "N", and member lists are joined into
 * single strings. Keywords come from an EventDescriptor built anew on each call. No state is kept
 * between calls.
 */
package com.fenvonia.ao.io.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.fenvonia.ao.io.models.ESignRecipientItem;
import com.fenvonia.ao.io.models.converse.AccountManageItem;
import com.fenvonia.ao.io.models.converse.CallItem;
import com.fenvonia.ao.io.models.converse.ConvMember;
import com.fenvonia.ao.io.models.converse.FileAccessItem;
import com.fenvonia.ao.io.models.converse.MessageItem;
import com.fenvonia.ao.io.models.converse.RecordMessageItem;
import com.fenvonia.ao.utils.Compatibility;
import com.fenvonia.ao.utils.Constants;
import com.fenvonia.ao.utils.eventdescriptor.EventDescriptor;
import com.fenvonia.ao.utils.guava.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns history items into rows of the log tables of AoDatabase. Times from the server are in
 * seconds and are stored in seconds, as the readers of the rows (DateTimeFormatter) take them.
 * Read and flag marks the server leaves out are stored as "N", the tables' default. Keywords are
 * the searchable words the event descriptor gives for the item.
 */
public class ConverseHistoryHelper {

    /**
     * Only static helpers; no instances are made.
     */
    private ConverseHistoryHelper() {
    }

    /**
     * Full message row, including the attachment columns. A null field of the item is put as a
     * null value, so its column receives null instead of being left out.
     */
    public static ContentValues getMsgValues(MessageItem item, Context context) {
        ContentValues values = new ContentValues();
        values.put("mes_id", item.msgId);
        values.put("mes_ident", item.msgIdent);
        values.put("mes_type", item.msgType);
        values.put("mes_body", item.msgBody);
        values.put("mes_body_preview", composeBodyPreview(item.msgBody));
        values.put("mes_subject", item.msgSubject);
        values.put("sent_status", item.sentStatus);
        values.put("role_ind", item.msgRoleInd);
        values.put("time", item.sentTimeUTC);
        putSender(values, item.sender);
        values.put("recipients", joinRecipients(item.recipientList));
        values.put("notes", item.userMsgNotes);
        values.put("chat_id", item.chatId);
        values.put("relationship_id", item.relationId);
        // Of the message rows, only this full row carries can_delete_flag; a missing value
        // defaults to "N" like the read marks.
        values.put("can_delete_flag", flagOrNo(item.canDeleteFlag));
        putReadAndFlag(values, item.readInd, item.flaggedInd);
        values.put("keywords", joinKeywords(new EventDescriptor(context).descriptMessageKeywords(item)));

        // Each attachment column joins one property of the files in item.fileInfoList. File names
        // are joined with SPECIAL_SEPARATED_JOINER and the other properties with
        // COMMA_SEPARATED_JOINER, so a reader must split each column with its own separator.
        values.put("attached_file_ids", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformFileIds(item.fileInfoList)));
        values.put("attached_file_names", Constants.SPECIAL_SEPARATED_JOINER.join(
                CollectionsUtil.transformFileNames(item.fileInfoList)));
        values.put("attached_vault_file_ids", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformFileDestVaultId(item.fileInfoList)));
        values.put("attached_file_req_e_sign_flag", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformFileReqESignFlags(item.fileInfoList)));
        values.put("attached_file_e_sign_status_ind", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformESignStatusInds(item.fileInfoList)));
        values.put("attached_file_e_sign_status_time_utc", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformESignStatusTimeUTCs(item.fileInfoList)));
        values.put("attached_file_e_sign_ip_address", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformESignIPAddresses(item.fileInfoList)));
        values.put("attached_file_e_sign_access_desc", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformESignAccessDesces(item.fileInfoList)));
        values.put("attached_file_has_downloaded_flag", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformHasDownloadedFlags(item.fileInfoList)));
        return values;
    }

    /**
     * A smaller row than getMsgValues: it has no mes_type, mes_subject or can_delete_flag, and of
     * the attachments it keeps only ids and names.
     */
    public static ContentValues getTextChatMsgValues(MessageItem item, Context context) {
        ContentValues values = new ContentValues();
        values.put("mes_id", item.msgId);
        values.put("mes_ident", item.msgIdent);
        values.put("mes_body", item.msgBody);
        values.put("mes_body_preview", composeBodyPreview(item.msgBody));
        values.put("sent_status", item.sentStatus);
        values.put("role_ind", item.msgRoleInd);
        values.put("time", item.sentTimeUTC);
        putSender(values, item.sender);
        values.put("recipients", joinRecipients(item.recipientList));
        values.put("notes", item.userMsgNotes);
        values.put("chat_id", item.chatId);
        values.put("relationship_id", item.relationId);
        putReadAndFlag(values, item.readInd, item.flaggedInd);
        values.put("keywords", joinKeywords(new EventDescriptor(context).descriptMessageKeywords(item)));
        values.put("attached_file_ids", Constants.COMMA_SEPARATED_JOINER.join(
                CollectionsUtil.transformFileIds(item.fileInfoList)));
        values.put("attached_file_names", Constants.SPECIAL_SEPARATED_JOINER.join(
                CollectionsUtil.transformFileNames(item.fileInfoList)));
        return values;
    }

    /**
     * Voice message row: the recording is a single file, so it is stored as plain file_id and
     * file_name instead of joined lists, and keywords come from the voice-message descriptor.
     */
    public static ContentValues getRecordMsgValues(RecordMessageItem item, Context context) {
        ContentValues values = new ContentValues();
        values.put("mes_id", item.msgId);
        values.put("mes_type", item.msgType);
        values.put("role_ind", item.msgRoleInd);
        values.put("record_mes_type", item.recordMsgType);
        values.put("mes_status", item.msgStatus);
        values.put("mes_duration", item.recordDuration);
        values.put("record_file_state", item.recordAudioFileState);
        values.put("file_id", item.fileId);
        values.put("file_name", item.fileName);
        values.put("time", item.sentTimeUTC);
        putSender(values, item.sender);
        values.put("recipients", joinRecipients(item.recipientList));
        values.put("notes", item.userMsgNotes);
        values.put("relationship_id", item.relationId);
        putReadAndFlag(values, item.readInd, item.flaggedInd);
        values.put("keywords", joinKeywords(new EventDescriptor(context).descriptVoiceMessageKeywords(item)));
        return values;
    }

    public static ContentValues getCallValues(CallItem item, Context context) {
        ContentValues values = new ContentValues();
        values.put("event_id", item.callId);
        // The history lists tell calls from other items by type "C".
        values.put("event_type", "C");
        values.put("media_type", item.callType);
        values.put("status", item.callStatus);
        values.put("event_role", item.callRole);
        values.put("start_time", item.startTimeUTC);
        values.put("duration", item.callDuration);
        values.put("answered_ind", item.answeredInd);
        // A call with no initiator stores a null initiator_name instead of failing.
        values.put("initiator_name", item.initiator != null ? item.initiator.userName : null);
        values.put("record_flag", item.callRecordedInd);
        values.put("conf_call_ind", item.isConferenceCall);
        // One string for all receivers; see joinReceivers for the form of each entry.
        values.put("receivers", joinReceivers(item.receiverList));
        values.put("notes", item.callNotes);
        values.put("file_id", item.recordFileId);
        values.put("file_name", item.recordFileName);
        values.put("record_file_state", item.recordAudioFileState);
        values.put("relationship_id", item.relationId);
        putReadAndFlag(values, item.readInd, item.flaggedInd);
        values.put("keywords", joinKeywords(new EventDescriptor(context).descriptCallKeywords(item)));
        return values;
    }

    /**
     * The file columns are filled only when fileInfo is present; otherwise they are left out of
     * the values.
     */
    public static ContentValues getFileAccessValues(FileAccessItem item, Context context) {
        ContentValues values = new ContentValues();
        values.put("hist_id", item.histId);
        values.put("accessed_by", item.accessedBy);
        values.put("access_ind", item.accessInd);
        values.put("access_sub_ind", item.accessSubInd);
        values.put("access_date", item.accessTimeUTC);
        values.put("user_role_ind", item.userRoleInd);
        if (item.fileInfo != null) {
            values.put("file_id", item.fileInfo.id);
            values.put("file_name", item.fileInfo.name);
            values.put("full_name", item.fileInfo.fullName);
            values.put("file_type", item.fileInfo.type);
            if (item.fileInfo.parentFolderId != null) {
                // parentFolderId arrives as text and is stored as a number; Long.valueOf throws
                // NumberFormatException for non-numeric text, which fails the whole call.
                values.put("file_parent_folder_id", Long.valueOf(item.fileInfo.parentFolderId));
            }
        }
        values.put("info_after_change", item.infoAfterChange);
        values.put("info_before_change", item.infoBeforeChange);
        values.put("notes", item.userNotes);
        values.put("relationship_id", item.relationId);
        putReadAndFlag(values, item.readInd, item.flaggedInd);
        values.put("keywords", joinKeywords(new EventDescriptor(context).descriptFileAccessKeywords(item)));
        return values;
    }

    /**
     * The file access row plus the message or chat the file is attached to.
     */
    public static ContentValues getConvFileAccessValues(FileAccessItem item, Context context) {
        // Starts from the plain file access row, so both kinds of row share the same base columns.
        ContentValues values = getFileAccessValues(item, context);
        if (item.associatedItem != null) {
            values.put("associated_conv_id", item.associatedItem.converseId);
            values.put("associated_conv_type", item.associatedItem.converseType);
        }
        return values;
    }

    /**
     * Unlike the other history rows, this row has no keywords column, and its time arrives as text
     * that seconds() parses.
     */
    public static ContentValues getAccountManageValues(AccountManageItem item, Context context) {
        ContentValues values = new ContentValues();
        values.put("hist_id", item.histId);
        values.put("managed_by", item.managedBy);
        values.put("manage_ind", item.manageInd);
        values.put("manage_sub_ind", item.manageSubInd);
        // seconds() turns "1500000000" into 1500000000L, and null or "" into 0.
        values.put("managed_date", seconds(item.managedTimeUTC));
        values.put("user_role_ind", item.userRoleInd);
        values.put("managed_user", item.managedUser);
        values.put("managed_rel_id", item.managedRelId);
        values.put("notes", item.userNotes);
        values.put("relationship_id", item.relationId);
        putReadAndFlag(values, item.readInd, item.flaggedInd);
        return values;
    }

    /**
     * One e_sign_recipient row: a signer of one attached file.
     */
    public static ContentValues getESignRecipientValue(ESignRecipientItem item, String fileId, String fileName,
                                                       Context context) {
        ContentValues values = new ContentValues();
        values.put("file_id", fileId);
        values.put("file_name", fileName);
        values.put("e_sign_user_name", item.userName);
        values.put("e_sign_display_name", item.displayName);
        // A missing status or download mark becomes "N", the same default as read and flag.
        values.put("e_sign_status_ind", flagOrNo(item.eSignStatusInd));
        values.put("e_sign_status_time_utc", item.eSignStatusTimeUTC);
        values.put("e_sign_ip_address", item.eSignIPAddress);
        values.put("e_sign_access_desc", item.eSignAccessDesc);
        values.put("has_downloaded_flag", flagOrNo(item.hasDownloadedFlag));
        return values;
    }

    /**
     * The new e-sign status of a signer, for AoProvider's e-sign status update.
     */
    public static ContentValues composeESignRecipientValueForUpdate(String statusInd) {
        // Only the status column is set, so an update with these values leaves the signer's other
        // columns unchanged.
        ContentValues values = new ContentValues();
        values.put("e_sign_status_ind", statusInd);
        return values;
    }

    private static void putSender(ContentValues values, ConvMember sender) {
        // With no sender, both sender columns are left out of the values instead of being put as
        // null.
        if (sender != null) {
            values.put("sender_user_name", sender.userName);
            values.put("sender_display_name", sender.displayName);
        }
    }

    /**
     * Used by every history row builder here; the e-sign recipient row applies flagOrNo to its own
     * columns instead.
     */
    private static void putReadAndFlag(ContentValues values, String readInd, String flaggedInd) {
        values.put("read", flagOrNo(readInd));
        values.put("flagged", flagOrNo(flaggedInd));
    }

    private static String flagOrNo(String flag) {
        // Null or "" gives "N"; "Y" stays "Y", and any other text is kept as it is.
        return !TextUtils.isEmpty(flag) ? flag : "N";
    }

    /**
     * The body as plain text, for the one-line previews of the history lists.
     */
    private static String composeBodyPreview(String body) {
        // The body goes through Compatibility.textFromHtml and surrounding whitespace is trimmed;
        // a null body gives a null preview.
        return body != null ? Compatibility.textFromHtml(body).toString().trim() : null;
    }

    private static String joinRecipients(List<ConvMember> recipients) {
        return Constants.COMMA_SEPARATED_JOINER.join(CollectionsUtil.transformRecipients(recipients, true));
    }

    /**
     * "user#answeredInd" per receiver, as the call details screen splits them.
     */
    private static String joinReceivers(List<ConvMember> receivers) {
        List<String> result = new ArrayList<>();
        // A null list is joined as an empty list.
        if (receivers != null) {
            for (ConvMember receiver : receivers) {
                // Example: userName ann with answeredInd Y gives "ann#Y"; a null answeredInd gives
                // "ann#null" through string concatenation.
                result.add(receiver.userName + "#" + receiver.answeredInd);
            }
        }
        return Constants.COMMA_SEPARATED_JOINER.join(result);
    }

    private static String joinKeywords(List<String> keywords) {
        return Constants.COMMA_SEPARATED_JOINER.join(keywords);
    }

    private static long seconds(String seconds) {
        // Null or "" gives 0; any other non-numeric text throws NumberFormatException.
        return !TextUtils.isEmpty(seconds) ? Long.parseLong(seconds) : 0L;
    }
}
