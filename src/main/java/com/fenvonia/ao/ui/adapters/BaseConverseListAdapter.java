/*
 * Binds rows from a cursor of conversation events into list items, with subclasses supplying the
 * row layout, the date format and the type-specific text. newView creates a row through the
 * subclass and caches its child views in a ViewHolder. bindView reads the item's id, read flag and
 * type, then picks an icon, styles the row as read or unread, sets up the flag icon and hands off
 * to a per-type hook. Flag values live in an in-memory map keyed by item id, which taps toggle and
 * report to a listener. completeItemFlagUpdating later writes a confirmed flag value to the
 * content provider.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.Analytics;
import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.UpdateNoteEvent;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.io.models.converse.UpdateEventResult;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.eventdescriptor.EventDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract adapter; concrete lists implement the layout, date formatting and call, message,
 * recording and file-access hooks, while account-manage rows have a default here.
 */
public abstract class BaseConverseListAdapter extends CursorAdapter implements EventDescriptor.Keys {

    protected static final String TAG = "BaseConverseListAdapter";

    /**
     * Supplies the accent color used for unread icons and set flags, and the disabled color used
     * for unset flags.
     */
    private ThemeManager mManager;

    protected BaseActivity mContext;
    protected LayoutInflater mLayoutInflater;

    /**
     * Title color set taken from the most recently created row; read rows use it to restore
     * subtitle and date colors after an unread binding turned them black.
     */
    private ColorStateList mDefaultTextColor;
    protected OnUpdateItemFlagListener mFlagListener;
    protected EventDescriptor eventDescriptor;
    /**
     * Gates flag taps; it starts as true in the constructor and changes only through
     * setConnectionState.
     */
    private boolean isInternetConnected;

    // Stores Ids with updated flag state
    private HashMap<String, String> mFlagUpdatingItemIds = new HashMap<>();
    /**
     * Entries are removed by completeItemNoteUpdating.
     */
    private Set<String> mNoteUpdatingItemIds = new HashSet<>();

    public BaseConverseListAdapter(BaseActivity context, OnUpdateItemFlagListener flagListener) {
        // No cursor and no flags are passed, so the adapter shows nothing and does no automatic
        // requery until a cursor is supplied through the CursorAdapter API.
        super(context, null, 0);

        mContext = context;
        mManager = AOApplication.getApplication(context).getThemeManager();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFlagListener = flagListener;

        eventDescriptor = new EventDescriptor(mContext);
        isInternetConnected = true;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The subclass layout must contain every id looked up below, or bindView will dereference
        // a null field.
        View v = getListItemView(parent);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itvIcon = (IconedTextView) v.findViewById(R.id.itv_icon);
        viewHolder.itvHasAttachments = (IconedTextView) v.findViewById(R.id.itv_has_attachments);
        viewHolder.tvTitle = (TextView) v.findViewById(R.id.tv_title);
        viewHolder.tvDate = (TextView) v.findViewById(R.id.tv_date);
        viewHolder.tvSubtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        viewHolder.tvMessage = (TextView) v.findViewById(R.id.tv_message);
        viewHolder.itvIconFlagged = (IconedTextView) v.findViewById(R.id.itv_icon_flagged);

        // Read before any binding changes the title's color, so it holds the layout's own color
        // set.
        mDefaultTextColor = viewHolder.tvTitle.getTextColors();

        v.setTag(viewHolder);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String itemId = cursor.getString(cursor.getColumnIndex("item_id"));
        String readStr = cursor.getString(cursor.getColumnIndex("read"));
        String type = cursor.getString(cursor.getColumnIndex("type"));

        // check if type or record not null else just skip this record
        if (type == null || itemId == null) {
            // Rows without a type or item id are only logged, and the view is returned unchanged,
            // so it keeps whatever a previous binding put in it.
            Analytics.logEmptyEvent(
                    itemId,
                    type,
                    cursor.getString(cursor.getColumnIndex("relation_id")),
                    cursor.getString(cursor.getColumnIndex("role")),
                    cursor.getString(cursor.getColumnIndex("sender")),
                    getFormattedDateTimeString(cursor.getLong(cursor.getColumnIndex("time")))
            );
            return;
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The generic sent icon is set first and then replaced by the type-specific icon.
        viewHolder.itvIcon.setText(mContext.getString(R.string.ic_mess_sent));
        // Example: type "C", body "Y", role "R" returns the incoming-call icon, while body "N"
        // with the same role returns the missed-call icon.
        String event = getIconByEventType(type,
                cursor.getString(cursor.getColumnIndex("role")),
                cursor.getString(cursor.getColumnIndex("body")),
                cursor.getString(cursor.getColumnIndex("sub_ind")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getString(cursor.getColumnIndex("subject")),
                cursor.getString(cursor.getColumnIndex("conf_call_ind")),
                cursor.getString(cursor.getColumnIndex("call_recorded_ind")));
        viewHolder.itvIcon.setText(event);
        viewHolder.tvDate.setText(getFormattedDateTimeString(cursor.getLong(cursor.getColumnIndex("time"))));

        // Only the exact value "N" marks a row unread; null or any other value is styled as read.
        if ("N".equals(readStr)) {
            viewHolder.itvIcon.setTextColor(mManager.getColor());
            viewHolder.tvTitle.setTextColor(Color.BLACK);
            viewHolder.tvTitle.setTypeface(AOApplication.getHelveticaBoldTypeface(mContext));
            viewHolder.tvSubtitle.setTextColor(Color.BLACK);
            viewHolder.tvDate.setTextColor(Color.BLACK);
        } else {
            viewHolder.itvIcon.setTextColor(Color.LTGRAY);
            viewHolder.tvTitle.setTextColor(Color.BLACK);
            viewHolder.tvTitle.setTypeface(AOApplication.getHelveticaRegularTypeface(mContext));
            viewHolder.tvSubtitle.setTextColor(mDefaultTextColor);
            viewHolder.tvDate.setTextColor(mDefaultTextColor);
        }

        viewHolder.tvTitle.setSingleLine();
        viewHolder.tvSubtitle.setSingleLine();
        viewHolder.tvMessage.setSingleLine();

        // The flag icon is set before the type hooks run, so a subclass hook can still override
        // it.
        updateFlagIconState(viewHolder, cursor);

        // "S", "E" and "T" share the message hook; an unknown type is only logged and keeps the
        // icon, date and styling set above.
        switch (type) {
            case "S":
            case "E":
            case "T":
                updateMessageFields(viewHolder, cursor);
                break;
            case "R":
                updateRecordMessageFields(viewHolder, cursor);
                break;
            case "C":
                updateCallFields(viewHolder, cursor);
                break;
            case "F":
                updateFileAccessFields(viewHolder, cursor);
                break;
            case "CFA":
                updateConverseFileAccessFields(viewHolder, cursor);
                break;
            case "AM":
                updateAccountManageFields(viewHolder, cursor);
                break;
            default:
                Log.w(TAG, String.format("Item {%1$s} skipped. Unknown ItemType: %2$s", itemId, type));
        }

        String attachedFileIds  = cursor.getString(cursor.getColumnIndex("attached_file_ids"));
        // Only email-type ("E") rows with a non-empty attachment id list show the attachment icon;
        // every other row hides it.
        if(type.equals("E") && !TextUtils.isEmpty(attachedFileIds)){
            viewHolder.itvHasAttachments.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itvHasAttachments.setVisibility(View.GONE);
        }
        viewHolder.itvHasAttachments.setTypeface(AOApplication.getIconedStayPrivateTypeface(mContext));
    }

    /**
     * While false, taps on the flag icon are ignored and the flag keeps its color.
     */
    public void setConnectionState(boolean isInternetConnected) {
        this.isInternetConnected = isInternetConnected;
    }

    protected abstract View getListItemView(ViewGroup parent);

    protected abstract void updateCallFields(ViewHolder viewHolder, Cursor cursor);

    protected abstract void updateMessageFields(ViewHolder viewHolder, Cursor cursor);

    protected abstract void updateRecordMessageFields(ViewHolder viewHolder, Cursor cursor);

    protected abstract void updateFileAccessFields(ViewHolder viewHolder, Cursor cursor);

    protected abstract void updateConverseFileAccessFields(ViewHolder viewHolder, Cursor cursor);

    /**
     * Used both for the row's date text and for the analytics log of skipped rows.
     */
    protected abstract String getFormattedDateTimeString(long longDate);

    /**
     * Created once per row view in newView and kept as the view's tag, so bindView reuses the same
     * child lookups on recycled rows.
     */
    public class ViewHolder {
        public IconedTextView itvIcon;
        public IconedTextView itvHasAttachments;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvSubtitle;
        public TextView tvMessage;
        public IconedTextView itvIconFlagged;
    }

    /**
     * Shows the flag icon in its current state and handles taps on it
     */
    private void updateFlagIconState(ViewHolder viewHolder, Cursor cursor) {
        // The permission is checked on every bind; without it the flag icon is hidden and gets no
        // click handler.
        if (AOApplication.getApplication(mContext).getUserController().canFlagNotification()) {
            String itemId = cursor.getString(cursor.getColumnIndex("item_id"));
            String flagStr = cursor.getString(cursor.getColumnIndex("flagged"));

            // On the first bind of an id, the cursor's value seeds the map; later binds take the
            // map value instead. Example: the cursor says "N" and the user taps, so the map holds
            // "Y" and the icon stays colored even if the cursor is reloaded still holding "N".
            String flagStrUpdated = mFlagUpdatingItemIds.get(itemId);
            if (flagStrUpdated == null) {
                mFlagUpdatingItemIds.put(itemId, flagStr);
            } else {
                flagStr = flagStrUpdated;
            }

            int flagColor = "Y".equals(flagStr) ?
                    mManager.getColor() :
                    mManager.getColorDisabled();

            viewHolder.itvIconFlagged.setTextColor(flagColor);
            // The row position is stored on the icon because row views are recycled; the click
            // handler reads it back to find the right record.
            viewHolder.itvIconFlagged.setTag(cursor.getPosition());
            viewHolder.itvIconFlagged.setVisibility(View.VISIBLE);
            // The listener captures the adapter's cursor, which is repositioned on click rather
            // than read at its current row.
            viewHolder.itvIconFlagged.setOnClickListener(view -> {
                if (isInternetConnected) {
                    updateFlagIconStateInternal(viewHolder, cursor);
                }
            });
        } else {
            viewHolder.itvIconFlagged.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the flag locally and notifies the flag listener
     */
    private void updateFlagIconStateInternal(@NonNull ViewHolder holder, @NonNull Cursor cursor) {
        // Moves the shared cursor to the tapped row and leaves it there.
        cursor.moveToPosition((Integer) holder.itvIconFlagged.getTag());

        String itemId = cursor.getString(cursor.getColumnIndex("item_id"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String relationId = cursor.getString(cursor.getColumnIndex("relation_id"));

        // Any value other than "Y", including a missing entry, becomes "Y"; "Y" becomes "N".
        String newFlagValue = "Y".equals(mFlagUpdatingItemIds.get(itemId)) ? "N" : "Y";
        mFlagUpdatingItemIds.put(itemId, newFlagValue);

        int flagColor = "N".equals(newFlagValue) ? mManager.getColorDisabled() : mManager.getColor();
        holder.itvIconFlagged.setTextColor(flagColor);

        if (mFlagListener != null) {
            // The new state is passed as a boolean (true when flagged), together with the "flag"
            // field name and the item's relation id.
            mFlagListener.onStartItemFlagUpdate(type, itemId, "flag", "Y".equals(newFlagValue), relationId);
        }
    }

    /**
     * After clearing, the next bind of each item re-seeds its flag from the cursor's flagged
     * column.
     */
    public void clearFlagsState() {
        mFlagUpdatingItemIds.clear();
    }

    public void completeItemNoteUpdating(UpdateNoteEvent event) {
        mNoteUpdatingItemIds.remove(event.getEventId());
    }

    /**
     * Maps the event type's enum name to the provider URI of its log table and writes the flagged
     * column there asynchronously; Enum.valueOf throws IllegalArgumentException for a name that is
     * not a constant.
     */
    public void completeItemFlagUpdating(UpdateEventResult result) {
        Uri uri;

        switch (ConverseEventType.valueOf(result.eventType)) {
            case MsgItem:
            // Plain and recorded messages share the message log URI, while text chats are
            // addressed by chat id.
            case RecordMsgItem:
                uri = AoContract.MessageLogContract.buildUri(result.eventId);
                break;
            case TextChatItem:
                uri = AoContract.TextChatLogContract.buildChatIdUri(result.eventId);
                break;
            case AccountManageItem:
                uri = AoContract.AccountManageLogContract.buildUri(result.eventId);
                break;
            case CallItem:
                uri = AoContract.CallLogContract.buildUri(result.eventId);
                break;
            case FileAccessItem:
                uri = AoContract.FileAccessLogContract.buildUri(result.eventId);
                break;
            case ConvFileAccessItem:
                uri = AoContract.ConvFileAccessLogContract.buildUri(result.eventId);
                break;
            default:
                uri = null;
        }

        ContentValues cv = new ContentValues();
        // Only the provider is updated here; the local flag map keeps its entry until
        // clearFlagsState.
        cv.put("flagged", result.indexValue ? "Y" : "N");
        new AoAsyncQueryHandler(mContext.getContentResolver()).startUpdate(uri, cv);
    }

    /**
     * Returns the icon string for a row, or null when no case matches, for example an "S" row
     * whose role is not "S", "I", "O" or "R"; several file cases return an empty string instead.
     */
    private String getIconByEventType(String type, String role, String body,
                                      String subInd, String title,
                                      String subject, String conferenceCall, String recorded) {
        switch (type) {
            case "S":
            case "E":
                // Roles "S", "I" and "O" count as sent and "R" as received.
                if (role.equals("S") ||
                        role.equals("I") ||
                        role.equals("O")) {
                    return mContext.getString(R.string.ic_mess_sent);
                } else if (role.equals("R")) {
                    return mContext.getString(R.string.ic_mess_received);
                }
                break;
            case "CFA":
                return mContext.getString(R.string.ic_file);
            case "AM":
                // For "UM" titles every subject returns an icon, falling back to the account tab
                // icon; for "RM" titles an unmatched subject breaks out and yields null.
                if (title.equals("UM")) {
                    switch (subject) {
                        case "UC":
                            return mContext.getString(R.string.ic_user_created);
                        case "UD":
                        case "DU":
                            return mContext.getString(R.string.ic_user_deleted);
                        case "IE":
                            return mContext.getString(R.string.ic_user_pin_edited);
                        case "UE":
                            return mContext.getString(R.string.ic_user_detailed_edited);
                        case "PE":
                            return mContext.getString(R.string.ic_user_password_edited);
                        case "NE":
                            return mContext.getString(R.string.ic_user_detailed_edited);
                        default:
                            return mContext.getString(R.string.ic_account_tab);
                    }
                }
                if (title.equals("RM")) {
                    switch (subject) {
                        case "RC":
                            return mContext.getString(R.string.ic_relationship_created);
                        case "RD":
                            return mContext.getString(R.string.ic_relationship_deleted);
                        case "RE":
                            return mContext.getString(R.string.ic_relationship_edited);
                        case "RI":
                            return mContext.getString(R.string.ic_relationship_deactivated);
                        case "RA":
                        case "UA":
                        case "UR":
                            return mContext.getString(R.string.ic_relationship_reactivated);
                    }
                }
                break;

            case "F":
                // An empty string is returned for "C" or "E" bodies with an unmatched
                // sub-indicator, and for any body other than "C", "E", "R", "D" or "P".
                String result = "";
                if (body.equals("C")) {
                    switch (subInd) {
                        case "T":
                        case "C":
                            return mContext.getString(R.string.ic_file_moved_to_vault);
                        case "U":
                            return mContext.getString(R.string.ic_file_uploaded);
                        case "F":
                            return mContext.getString(R.string.ic_folder_created);
                    }
                    return result;
                }
                if (body.equals("E")) {
                    switch (subInd) {
                        case "NC":
                            return mContext.getString(R.string.ic_file_renamed);
                        case "FR":
                            return mContext.getString(R.string.ic_file_replaced);
                        case "FC":
                            return mContext.getString(R.string.ic_file_moved);
                        case "ND":
                            return mContext.getString(R.string.ic_file_description_updated);
                    }
                    return result;
                }
                if (body.equals("R")) {
                    return mContext.getString(R.string.ic_file);
                }
                if (body.equals("D")) {
                    return mContext.getString(R.string.ic_file);
                }
                if (body.equals("P")) {
                    result = mContext.getString(R.string.ic_file);
                }
                return result;
            case "R":
                // Recordings get the voice-message icon for roles "S", "I" and "R"; any other role
                // yields null.
                if (role.equals("S") || role.equals("I")) {
                    return mContext.getString(R.string.ic_voice_message);
                } else if (role.equals("R")) {
                    return mContext.getString(R.string.ic_voice_message);
                }
                break;
            case "T":
                return mContext.getString(R.string.ic_chat);
            case "C":
                // Only the exact body "Y" counts as established; for example, role "O" with body
                // "N" gives the missed-call icon.
                boolean isEstablished = body.equals("Y");

                // Conference and ordinary calls follow the same mapping: role "I" is outgoing,
                // roles "R" and "O" are incoming or missed, and any other role yields null.
                if (conferenceCall.equals("Y")) {
                    if (role.equals("I")) {
                        return mContext.getString(R.string.ic_call_outgoing);
                    } else if (role.equals("R") || role.equals("O")) {
                        return mContext.getString(isEstablished ? R.string.ic_call_incoming : R.string.ic_call_missed);
                    }
                } else {
                    if (role.equals("I")) {
                        return mContext.getString(R.string.ic_call_outgoing);
                    } else if (role.equals("R") || role.equals("O")) {
                        return mContext.getString(isEstablished ? R.string.ic_call_incoming : R.string.ic_call_missed);
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Default hook for "AM" rows; the descriptor works out the texts from title, subject,
     * formatted managed user and manager, and the row reads them back by key.
     */
    protected void updateAccountManageFields(ViewHolder viewHolder, Cursor cursor) {
        String subject = cursor.getString(cursor.getColumnIndex("subject"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String managedBy = cursor.getString(cursor.getColumnIndex("managed_by"));
        String managedUser = cursor.getString(cursor.getColumnIndex("managed_user"));

        eventDescriptor.descriptAccountManageType(title, subject, UserController.getFormattedManagedUser(managedUser), managedBy);
        viewHolder.tvTitle.setText((CharSequence) eventDescriptor.getDashboardListItemValues().get("title"));
        viewHolder.tvSubtitle.setText((CharSequence) eventDescriptor.getDashboardListItemValues().get("subtitle"));
        viewHolder.tvMessage.setText((CharSequence) eventDescriptor.getDashboardListItemValues().get("line3"));
    }

    /**
     * Helper for subclass recording rows. Direction "I" shows "sent" with the initiator as target,
     * direction "R" shows "received" from the initiator (or from initiator to recipient when a
     * recipient exists), and any other direction leaves title and subtitle untouched.
     */
    protected void createListItemRecord(ViewHolder viewHolder, String direction, String initiator, String recipient, long duration, String recState){
        if(direction.equals("I")){
            viewHolder.tvTitle.setText(mContext.getLocalisedString(R.string.misc_sent_recording));
            viewHolder.tvSubtitle.setText(mContext.getLocalisedString(R.string.l_to) + " " + initiator);
        } else if (direction.equals("R")){
            viewHolder.tvTitle.setText(mContext.getLocalisedString(R.string.misc_recording));
            if (recipient != null) {
                viewHolder.tvSubtitle.setText(buildSubtitleForTeamRelation(recipient, initiator));
            } else {
                viewHolder.tvSubtitle.setText(mContext.getLocalisedString(R.string.l_from) + " " + initiator);
            }
        }
        // Example: a recording in state "P" shows the localized duration label, the formatted
        // duration, then the available-soon text in parentheses.
        final String durationText = mContext.getLocalisedString(R.string.l_duration) + ": " + DateTimeFormatter.formatDurationToString(duration);
        viewHolder.tvMessage.setText(durationText + " " + getRecordingStateMessage(recState));
    }

    /**
     * A null state yields an empty suffix; "S", "P" and "F" yield a parenthesized localized
     * status; any other value is logged and yields an empty suffix.
     */
    protected String getRecordingStateMessage(String recState) {
        if(recState == null){
            return "";
        }

        switch(recState){
            case "S":
                return String.format("(%s)", mContext.getLocalisedString(R.string.l_recording_available));
            case "P":
                return String.format("(%s)", mContext.getLocalisedString(R.string.l_recording_available_soon));
            case "F":
                return String.format("(%s)", mContext.getLocalisedString(R.string.l_recording_failed));
            default:
                Log.w(TAG, "Unknown recording state value: " + recState);
                return "";
        }
    }

    /**
     * Produces "from <initiator> to <recipient>" using localized words, for received recordings
     * that have a recipient.
     */
    private String buildSubtitleForTeamRelation(String recipient, String initiator){
        return mContext.getLocalisedString(R.string.l_from) + " " + initiator + " " + mContext.getLocalisedString(R.string.l_to) + " " + recipient;
    }

}
