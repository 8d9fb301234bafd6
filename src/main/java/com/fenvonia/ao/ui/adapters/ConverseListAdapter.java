/*
 * Binds the event rows of a conversation list from a cursor, with one update method per event
 * type: messages, recorded messages, calls, file accesses and conversation file accesses. Each
 * method reads named columns from the current row and passes them to the inherited
 * eventDescriptor. It then copies the resulting title, subtitle and third line into the
 * ViewHolder's text views. Every row view comes from the list_item_events layout, and times are
 * formatted with DateTimeFormatter. For file accesses, the target folder path is first cut down to
 * the name of its enclosing folder before it is described.
 */
package com.fenvonia.ao.ui.adapters;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.Utils;

public class ConverseListAdapter extends BaseConverseListAdapter {

    public ConverseListAdapter(BaseActivity activity,
                               OnUpdateItemFlagListener onUpdateItemFlagListener) {
        super(activity, onUpdateItemFlagListener);
    }

    /**
     * Every row, whatever its event type, is inflated from list_item_events without being attached
     * to the parent; attaching it is left to the list.
     */
    @Override
    protected View getListItemView(ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.list_item_events, parent, false);
    }

    @Override
    protected String getFormattedDateTimeString(long timeStamp) {
        return DateTimeFormatter.formatTimeDateString(timeStamp);
    }

    /**
     * Set message
     *
     * @param holder View holder
     * @param cs     Item message cursor
     */
    @Override
    protected void updateMessageFields(ViewHolder holder, Cursor cs) {
        // In message rows "title" is the display name; the other event types read different
        // meanings from the same column.
        String displayName = cs.getString(cs.getColumnIndex("title"));
        String bodyPreview = cs.getString(cs.getColumnIndex("body_preview"));

        String type = cs.getString(cs.getColumnIndex("type"));
        String role = cs.getString(cs.getColumnIndex("role"));
        String subject = cs.getString(cs.getColumnIndex("subject"));
        String senderRole = cs.getString(cs.getColumnIndex("sender"));
        String markedRead = cs.getString(cs.getColumnIndex("read"));
        String relType = cs.getString(cs.getColumnIndex("rel_type"));
        String attachedFileIds = cs.getString(cs.getColumnIndex("attached_file_ids"));

        // Read only on an exact, case-sensitive "Y"; null or any other value means unread.
        boolean isMarkedRead = "Y".equals(markedRead);

        // Made visible again because the holder may come from a row where line3 was missing and
        // the view was hidden.
        holder.tvMessage.setVisibility(View.VISIBLE);
        // The single shared eventDescriptor is filled for this row here, so its title, subtitle
        // and line3 values must be read right after this call.
        eventDescriptor.descriptMessageEventType(type, role, displayName, senderRole, bodyPreview, subject,
                isMarkedRead, attachedFileIds, relType);
        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));
        // A missing line3 hides the view with INVISIBLE, so the row keeps its height.
        if (eventDescriptor.getDashboardListItemValues().containsKey("line3")) {
            holder.tvMessage.setText(eventDescriptor.getDashboardListItemValues().get("line3"));
        } else {
            holder.tvMessage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set recorded message
     *
     * @param holder View holder
     * @param cs     Item log record cursor
     */
    @Override
    protected void updateRecordMessageFields(ViewHolder holder, Cursor cs) {
        String displayName = cs.getString(cs.getColumnIndex("title"));
        String role = cs.getString(cs.getColumnIndex("role"));
        String senderRole = cs.getString(cs.getColumnIndex("sender"));
        String relType = cs.getString(cs.getColumnIndex("rel_type"));
        long recordDuration = cs.getLong(cs.getColumnIndex("record_duration"));
        String fileState = cs.getString(cs.getColumnIndex("record_file_state"));
        // Only group relations pass the sender on; for other relation types null is passed, so no
        // sender is shown.
        if (RelationshipTypes.isGroupRelation(relType)) {
            createListItemRecord(holder, role, displayName, senderRole, recordDuration, fileState);
        } else {
            createListItemRecord(holder, role, displayName, null, recordDuration, fileState);
        }
    }

    /**
     * Set call
     *
     * @param holder View holder
     * @param cs     Item call cursor
     */
    @Override
    protected void updateCallFields(ViewHolder holder, Cursor cs) {
        // "Y" and "P" in "body" both mark the call as made; any other value does not.
        boolean isCalled = cs.getString(cs.getColumnIndex("body"))
                .equals("Y") || cs.getString(cs.getColumnIndex("body")).equals("P");
        String role = cs.getString(cs.getColumnIndex("role"));

        String calledRole = cs.getString(cs.getColumnIndex("title"));
        // The duration is stored in the "subject" column as decimal seconds and must parse as an
        // int.
        String duration = cs.getString(cs.getColumnIndex("subject"));

        String confCallIndf = cs.getString(cs.getColumnIndex("conf_call_ind"));
        String recordCidnf = cs.getString(cs.getColumnIndex("call_recorded_ind"));
        String fileState = cs.getString(cs.getColumnIndex("record_file_state"));

        // For example, "75" becomes 75 seconds and is handed to Utils.convertSecondsToTimeString
        // for display.
        String durationConverted = Utils.convertSecondsToTimeString(Integer.parseInt(duration));

        holder.tvMessage.setVisibility(View.VISIBLE);
        eventDescriptor.descriptCallEventType(role, calledRole, isCalled, confCallIndf,
                recordCidnf, durationConverted);

        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));

        // Recorded calls, where call_recorded_ind is "Y" in any letter case, get a space and the
        // recording-state text for record_file_state appended after line3.
        String line3Text = eventDescriptor.getDashboardListItemValues().get("line3")
                + ("Y".equalsIgnoreCase(recordCidnf) ? " " +
                getRecordingStateMessage(fileState) : "");

        holder.tvMessage.setText(line3Text);
    }

    /**
     * Set file access
     *
     * @param holder View holder
     * @param cs     Item log record cursor
     */
    @Override
    protected void updateFileAccessFields(ViewHolder holder, Cursor cs) {
        String relationName = cs.getString(cs.getColumnIndex("title"));

        String fileName = cs.getString(cs.getColumnIndex("subject"));

        String action = cs.getString(cs.getColumnIndex("body"));

        String subAction = cs.getString(cs.getColumnIndex("sub_ind"));
        String role = cs.getString(cs.getColumnIndex("role"));
        String nameBeforeChange = cs.getString(cs.getColumnIndex("info_before_change"));
        String nameAfterChange = cs.getString(cs.getColumnIndex("info_after_change"));
        String fileType = cs.getString(cs.getColumnIndex("file_type"));
        String targetFolder = cs.getString(cs.getColumnIndex("target_folder"));
        String senderName = cs.getString(cs.getColumnIndex("sender"));
        String relType = cs.getString(cs.getColumnIndex("rel_type"));

        // Name of the folder that contains the target, or "Home" at the top level
        String folderName = "Home";
        // String.split drops trailing empty parts. So "docs/reports/q1" gives three parts and
        // "reports"; "docs/reports/" gives two parts and "docs"; "q1" or "" gives one part and
        // keeps "Home".
        String[] tree = targetFolder.split("/");

        // The last part is the target itself, so the second-to-last part is the folder that
        // contains it.
        if (tree.length > 1) {
            folderName = tree[tree.length - 2];
        }

        // Both lower lines are forced visible, since a reused holder may have been hidden by an
        // earlier row.
        holder.tvSubtitle.setVisibility(View.VISIBLE);
        holder.tvMessage.setVisibility(View.VISIBLE);

        // folderName, not the full targetFolder path, is what the descriptor receives as the
        // target folder.
        eventDescriptor.descriptFileAccessType(action, subAction, fileName,
                role, relationName, fileType, nameBeforeChange, nameAfterChange, folderName,
                senderName, relType);

        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));
        holder.tvMessage.setText(eventDescriptor.getDashboardListItemValues().get("line3"));
    }

    /**
     * Set converse file access
     *
     * @param holder View holder
     * @param cs     Item log record cursor
     */
    @Override
    protected void updateConverseFileAccessFields(ViewHolder holder, Cursor cs) {
        String relationName = cs.getString(cs.getColumnIndex("title"));

        String fileName = cs.getString(cs.getColumnIndex("subject"));

        String action = cs.getString(cs.getColumnIndex("body"));

        String subAction = cs.getString(cs.getColumnIndex("sub_ind"));
        String role = cs.getString(cs.getColumnIndex("role"));
        String senderName = cs.getString(cs.getColumnIndex("sender"));
        String relType = cs.getString(cs.getColumnIndex("rel_type"));

        holder.tvSubtitle.setVisibility(View.VISIBLE);
        holder.tvMessage.setVisibility(View.VISIBLE);

        // Uses a smaller column set than file access: no file type, no before and after names, and
        // no target folder.
        eventDescriptor.descriptConverseFileAccessType(action, subAction, fileName, role, relationName,
                senderName, relType);

        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));
        holder.tvMessage.setText(eventDescriptor.getDashboardListItemValues().get("line3"));
    }
}
