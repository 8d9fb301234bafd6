/*
 * Fills the rows of a contact's event list from the current cursor row, with one update method
 * each for messages, recorded messages, calls, file accesses and conversation file accesses. Each
 * method reads the row's columns by name and hands them to the inherited eventDescriptor. It then
 * copies the title, subtitle and third-line texts that the descriptor holds into the holder's text
 * views. The constructor passes the invite positions and every listener to the base adapter
 * unchanged. Holders are reused between rows, so each method resets the visibility it relies on
 * before it sets any text.
 */
package com.fenvonia.ao.ui.adapters;

import android.database.Cursor;
import android.view.View;

import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.views.contactactionslayout.ContactActionsLayout;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.Utils;

import java.util.Set;

public class ContactActionsEventsAdapterWithHeader extends BaseConverseListRecyclerViewAdapter {

    public ContactActionsEventsAdapterWithHeader(BaseActivity context, Set<Integer> invitesPositionSet,
                                                 OnItemClickListener onItemClickListener,
                                                 ContactActionsLayout.OnActionClickListener onActionClickListener,
                                                 OnUpdateItemFlagListener onUpdateItemFlagListener,
                                                 OnLongItemClickListener onLongItemClickListener) {
        super(context, invitesPositionSet, onItemClickListener,
                onActionClickListener, onUpdateItemFlagListener, onLongItemClickListener);
    }

    /**
     * The timestamp is passed straight to DateTimeFormatter.formatTimeDateString without any
     * scaling.
     */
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
    protected void updateMessageFields(ConverseContentVH holder, Cursor cs) {
        // Here the "title" column holds the display name. Call rows reuse the same column for the
        // called party, and file-access rows use it for the relation name.
        String displayName = cs.getString(cs.getColumnIndex("title"));
        String bodyPreview = cs.getString(cs.getColumnIndex("body_preview"));

        String type = cs.getString(cs.getColumnIndex("type"));
        String role = cs.getString(cs.getColumnIndex("role"));
        String subject = cs.getString(cs.getColumnIndex("subject"));
        String senderRole = cs.getString(cs.getColumnIndex("sender"));
        String markedRead = cs.getString(cs.getColumnIndex("read"));
        String relType = cs.getString(cs.getColumnIndex("rel_type"));
        String attachedFileIds = cs.getString(cs.getColumnIndex("attached_file_ids"));

        // Only an exact, case-sensitive "Y" counts as read; null, "y" or any other value gives
        // false.
        boolean isMarkedRead = "Y".equals(markedRead);

        // Set back to visible first, because a reused holder may still be invisible from an
        // earlier row that had no third line.
        holder.tvMessage.setVisibility(View.VISIBLE);
        // eventDescriptor is one object shared by every row. The title, subtitle and line3 reads
        // below must therefore come after this call and before another row is described.
        eventDescriptor.descriptMessageEventType(type, role, displayName, senderRole, bodyPreview, subject,
                isMarkedRead, attachedFileIds, relType);
        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));
        // When the descriptor produced no line3 entry, the message view is hidden with INVISIBLE,
        // which keeps its space in the row instead of collapsing it as GONE would.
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
    protected void updateRecordMessageFields(ConverseContentVH holder, Cursor cs) {
        String displayName = cs.getString(cs.getColumnIndex("title"));
        String role = cs.getString(cs.getColumnIndex("role"));
        String senderRole = cs.getString(cs.getColumnIndex("sender"));
        String relType = cs.getString(cs.getColumnIndex("rel_type"));
        long recordDuration = cs.getLong(cs.getColumnIndex("record_duration"));
        String fileState = cs.getString(cs.getColumnIndex("record_file_state"));
        // Only group relations show who sent the recording; for any other relation type the sender
        // is passed as null.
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
    protected void updateCallFields(ConverseContentVH holder, Cursor cs) {
        // A "body" of "Y" or "P" counts as a made call; every other value gives false.
        boolean isCalled = cs.getString(cs.getColumnIndex("body"))
                .equals("Y") || cs.getString(cs.getColumnIndex("body")).equals("P");
        String role = cs.getString(cs.getColumnIndex("role"));

        String calledRole = cs.getString(cs.getColumnIndex("title"));
        // The "subject" column carries the duration as whole seconds in decimal text, for example
        // "75". Integer.parseInt below throws NumberFormatException for any other form.
        String duration = cs.getString(cs.getColumnIndex("subject"));

        String confCallIndf = cs.getString(cs.getColumnIndex("conf_call_ind"));
        String recordCidnf = cs.getString(cs.getColumnIndex("call_recorded_ind"));
        String fileState = cs.getString(cs.getColumnIndex("record_file_state"));

        String durationConverted = Utils.convertSecondsToTimeString(Integer.parseInt(duration));

        holder.tvMessage.setVisibility(View.VISIBLE);
        eventDescriptor.descriptCallEventType(role, calledRole, isCalled, confCallIndf,
                recordCidnf, durationConverted);

        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));

        // When call_recorded_ind is "Y" in any letter case, a space and the recording-state
        // message for record_file_state are appended to line3; otherwise line3 is used as it is.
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
    protected void updateFileAccessFields(ConverseContentVH holder, Cursor cs) {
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

        // Holders are reused across event types, so both lower lines are made visible before their
        // text is set.
        holder.tvSubtitle.setVisibility(View.VISIBLE);
        holder.tvMessage.setVisibility(View.VISIBLE);

        // targetFolder is passed exactly as read from the cursor, not reduced to a folder name.
        eventDescriptor.descriptFileAccessType(action, subAction, fileName,
                role, relationName, fileType, nameBeforeChange, nameAfterChange,
                targetFolder, senderName, relType);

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
    protected void updateConverseFileAccessFields(ConverseContentVH holder, Cursor cs) {
        String relationName = cs.getString(cs.getColumnIndex("title"));

        String fileName = cs.getString(cs.getColumnIndex("subject"));

        String action = cs.getString(cs.getColumnIndex("body"));

        String subAction = cs.getString(cs.getColumnIndex("sub_ind"));
        String role = cs.getString(cs.getColumnIndex("role"));
        String senderName = cs.getString(cs.getColumnIndex("sender"));
        String relType = cs.getString(cs.getColumnIndex("rel_type"));

        holder.tvSubtitle.setVisibility(View.VISIBLE);
        holder.tvMessage.setVisibility(View.VISIBLE);

        // Takes fewer columns than the plain file-access case: no file type, no before and after
        // names, and no target folder.
        eventDescriptor.descriptConverseFileAccessType(action, subAction, fileName, role, relationName,
                senderName, relType);

        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));
        holder.tvMessage.setText(eventDescriptor.getDashboardListItemValues().get("line3"));
    }
}
