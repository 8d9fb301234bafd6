/*
 * Shows a cursor of conversation events in a RecyclerView list, with an optional contact-actions
 * header row. For each event row it picks the icon, the read or unread styling, the flag toggle
 * and the attachment marker. Subclasses fill in the type-specific title, subtitle and message
 * through abstract update methods. onBindViewHolder reads the row's item_id, type and read
 * columns, then calls the update method that matches the type code. A flag tap shows the new state
 * at once: it is kept in an in-memory map keyed by item id and reported through
 * OnUpdateItemFlagListener, and the result later passed to completeItemFlagUpdating is written to
 * the provider table for that event type.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenvonia.ao.ui.views.contactactionslayout.ContactActionsLayout;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.eventdescriptor.EventDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses supply the date format and the text for each event type. This base class handles
 * creating views, the shared styling, flag state and choosing icons.
 */
public abstract class BaseConverseListRecyclerViewAdapter extends RecyclerViewCursorAdapterWithHeader implements EventDescriptor.Keys {

    protected static final String TAG = "BaseConverseListRecyclerViewAdapter";
    protected LayoutInflater mLayoutInflater;
    protected BaseActivity mContext;
    protected EventDescriptor eventDescriptor;

    private ThemeManager mThemeManager;
    /**
     * Taken from the title view of the most recently created event row. Read rows use it to put
     * the subtitle and date back to their default color after unread styling changed them.
     */
    private ColorStateList mDefaultTextColor;
    /**
     * Flag state shown for each item id. It is seeded from the cursor on the first bind and
     * overwritten by taps. On later binds it wins over the flagged column, so a toggled flag keeps
     * its color while the provider update is pending. Only clearFlagsState empties it.
     */
    private HashMap<String, String> mFlagUpdatingItemIds = new HashMap<>();
    private Set<String> mNoteUpdatingItemIds = new HashSet<>();

    protected OnItemClickListener mItemClickListener;
    protected OnLongItemClickListener mLongItemClickListener;

    protected ContactActionsLayout.OnActionClickListener mActionClickListener;
    protected OnUpdateItemFlagListener mFlagListener;

    /**
     * Action ids removed from the header, both when the header is inflated and again on every
     * header bind.
     */
    private Set<Integer> mDisabledContactActions;
    /**
     * Starts true. While false, taps on the flag icon are ignored and the header is told its
     * connection state on its next bind.
     */
    private boolean isInternetConnected;

    public BaseConverseListRecyclerViewAdapter(BaseActivity context,
                                               Set<Integer> hiddenActions,
                                               OnItemClickListener itemClickListener,
                                               ContactActionsLayout.OnActionClickListener actionClickListener,
                                               OnUpdateItemFlagListener flagListener,
                                               OnLongItemClickListener longItemClickListener) {
        super(context, null);
        this.mContext = context;

        AOApplication aoApplication = AOApplication.getApplication(mContext);
        this.mThemeManager = aoApplication.getThemeManager();
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mFlagListener = flagListener;
        this.eventDescriptor = new EventDescriptor(mContext);
        this.mDisabledContactActions = hiddenActions;
        this.mItemClickListener = itemClickListener;
        this.mActionClickListener = actionClickListener;
        this.isInternetConnected = true;
        this.mLongItemClickListener = longItemClickListener;
    }

    /**
     * View type 1 builds the header with the action listener and hidden actions applied. Every
     * other type builds an event row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // view type 1 is the contact actions header
        if (viewType == 1) {
            ContactActionsLayout layout = (ContactActionsLayout) inflater
                    .inflate(R.layout.list_item_contact_action_events_header, parent, false);
            layout.setOnActionClickListener(mActionClickListener);
            layout.removeActions(mDisabledContactActions);
            vh = new ConverseHeaderVH(layout);
        } else {
            View view = inflater.inflate(R.layout.list_item_events, parent, false);
            vh = new ConverseContentVH(view, mItemClickListener, mLongItemClickListener);
            // Captured before any bind changes the colors, so it holds the layout default. An
            // event row is always created before it is bound, so the field is set before read
            // styling uses it.
            mDefaultTextColor = ((ConverseContentVH) vh).tvTitle.getTextColors();
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  Cursor cursor) {
        if(holder instanceof ConverseContentVH) {
            String eventId = cursor
                    .getString(cursor.getColumnIndex("item_id"));
            String isEventRead = cursor.getString(cursor.getColumnIndex("read"));
            String eventType = cursor.getString(cursor.getColumnIndex("type"));

            // Rows missing an id or type are reported to analytics and left unbound, so the
            // recycled holder keeps whatever it showed last.
            if (eventType == null || eventId == null) {
                Analytics.logEmptyEvent(eventId, eventType,
                        cursor.getString(cursor.getColumnIndex("relation_id")),
                        cursor.getString(cursor.getColumnIndex("role")),
                        cursor.getString(cursor.getColumnIndex("sender")),
                        getFormattedDateTimeString(cursor.getLong(cursor.getColumnIndex("time"))));
                return;
            }

            ConverseContentVH contentHolder = ((ConverseContentVH) holder);

            contentHolder.itvIcon.setText(mContext.getString(R.string.ic_mess_sent));
            // The glyph depends on type and indicator columns. For example, type "C", role "R" and
            // body "N" give the missed-call icon; see getIconByEventType.
            contentHolder.itvIcon.setText(getIconByEventType(eventType,
                    cursor.getString(cursor.getColumnIndex("role")),
                    cursor.getString(cursor.getColumnIndex("body")),
                    cursor.getString(cursor.getColumnIndex("sub_ind")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("subject")),
                    cursor.getString(cursor.getColumnIndex("conf_call_ind")),
                    cursor.getString(cursor.getColumnIndex("call_recorded_ind"))));

            contentHolder.tvDate.setText(getFormattedDateTimeString(
                    cursor.getLong(cursor.getColumnIndex("time"))));

            // only an explicit "N" marks an unread item
            boolean isRead = !"N".equals(isEventRead);
            // Unread rows get a theme-colored icon and a bold title; read rows get a gray icon, a
            // regular title and the default subtitle and date color. Both branches set every
            // styled view because holders are recycled.
            if (!isRead) {
                contentHolder.itvIcon.setTextColor(mThemeManager.getColor());
                contentHolder.tvTitle.setTextColor(Color.BLACK);
                contentHolder.tvTitle.setTypeface(AOApplication.getHelveticaBoldTypeface(mContext));
                contentHolder.tvSubtitle.setTextColor(Color.BLACK);
                contentHolder.tvDate.setTextColor(Color.BLACK);
            } else {
                contentHolder.itvIcon.setTextColor(Color.LTGRAY);
                contentHolder.tvTitle.setTextColor(Color.BLACK);
                contentHolder.tvTitle.setTypeface(AOApplication.getHelveticaRegularTypeface(mContext));
                contentHolder.tvSubtitle.setTextColor(mDefaultTextColor);
                contentHolder.tvDate.setTextColor(mDefaultTextColor);
            }
            contentHolder.tvTitle.setSingleLine();
            contentHolder.tvSubtitle.setSingleLine();
            contentHolder.tvMessage.setSingleLine();

            // Runs before the per-type update, so the flag icon is set even for unknown type
            // codes.
            updateFlagIconState((ConverseContentVH) holder, cursor);

            // Types "S", "E" and "T" share updateMessageFields. Unknown codes are only logged, and
            // the title, subtitle and message text are left untouched.
            switch (eventType) {
                case "S":
                case "E":
                    updateMessageFields((ConverseContentVH) holder, cursor);
                    break;
                case "C":
                    updateCallFields((ConverseContentVH) holder, cursor);
                    break;
                case "F":
                    updateFileAccessFields((ConverseContentVH) holder, cursor);
                    break;
                case "T":
                    updateMessageFields((ConverseContentVH) holder, cursor);
                    break;
                case "CFA":
                    updateConverseFileAccessFields((ConverseContentVH) holder, cursor);
                    break;
                case "AM":
                    updateAccountManageFields((ConverseContentVH) holder, cursor);
                    break;
                case "R":
                    updateRecordMessageFields((ConverseContentVH) holder, cursor);
                    break;
                default:
                    Log.w(TAG, String.format(
                            "Item {%1$s} skipped. Unknown ItemType: %2$s", eventId, eventType));
                    break;
            }

            String attachedFiles = cursor
                    .getString(cursor.getColumnIndex("attached_file_ids"));
            // The attachment marker shows only for "E" rows with a non-empty attached_file_ids
            // value; every other row hides it.
            if (eventType.equals("E") && !TextUtils.isEmpty(attachedFiles)) {
                contentHolder.itvHasAttachments.setVisibility(View.VISIBLE);
            } else {
                contentHolder.itvHasAttachments.setVisibility(View.GONE);
            }
            contentHolder.itvHasAttachments.setTypeface(AOApplication.getIconedStayPrivateTypeface(mContext));
        } else if (holder instanceof ConverseHeaderVH){
            ConverseHeaderVH header = (ConverseHeaderVH) holder;
            // Each bind passes the current connection state to the header and rebuilds it without
            // the disabled actions.
            header.setConnectionState(isInternetConnected);

            ContactActionsLayout view = (ContactActionsLayout) header.itemView;
            if (view != null) {
                view.recreateLayout(mDisabledContactActions);
            }
        }
    }

    /**
     * Only stores the value. The header picks it up on its next bind, while flag taps read it when
     * they happen.
     */
    public void setConnectionState(boolean state) {
        this.isInternetConnected = state;
    }

    /**
     * Shows and wires the flag icon only when the user controller allows flagging; otherwise the
     * icon is hidden.
     */
    private void updateFlagIconState(final ConverseContentVH holder, final Cursor cursor) {
        AOApplication application = AOApplication.getApplication(mContext);
        if (application.getUserController().canFlagNotification()) {

            final String eventId = cursor
                    .getString(cursor.getColumnIndex("item_id"));

            String flagState = cursor.getString(cursor
                    .getColumnIndex("flagged"));
            // A stored state overrides the cursor. Example: the cursor says "N" and the user
            // tapped to "Y", so rebinds show "Y" until clearFlagsState.
            String flagUpdatingState = mFlagUpdatingItemIds.get(eventId);
            if (flagUpdatingState == null) {
                mFlagUpdatingItemIds.put(eventId, flagState);
            } else {
                flagState = flagUpdatingState;
            }

            // Only an explicit "Y" shows as flagged (theme color). Null or any other value shows
            // as unflagged (gray).
            int color = "Y".equals(flagState)
                    ? mThemeManager.getColor() : Color.LTGRAY;
            holder.itvIconFlagged.setTextColor(color);

            // Keeps this row's cursor position so the click handler can return the shared cursor
            // to this row.
            holder.itvIconFlagged.setTag(cursor.getPosition());
            holder.itvIconFlagged.setVisibility(View.VISIBLE);

            // The connection state is checked when the icon is tapped, not when the row is bound.
            holder.itvIconFlagged.setOnClickListener(view -> {
                if (isInternetConnected) {
                    updateFlagIconStateInternal(holder, cursor);
                }
            });
        } else {
            holder.itvIconFlagged.setVisibility(View.GONE);
        }
    }

    private void updateFlagIconStateInternal(@NonNull final ConverseContentVH holder,
                                             @NonNull final Cursor cursor) {
        // The captured cursor may have been moved by binds that came later, so it is moved back to
        // the row stored in the tag before any column is read.
        int position = (int) holder.itvIconFlagged.getTag();
        cursor.moveToPosition(position);

        String eventId = cursor
                .getString(cursor.getColumnIndex("item_id"));
        String eventType = cursor
                .getString(cursor.getColumnIndex("type"));
        String contactId = cursor
                .getString(cursor.getColumnIndex("relation_id"));

        // Toggles the value seeded at bind: "Y" becomes "N", and "N" or anything else, including
        // null, becomes "Y". The new state is stored and painted at once, before any result comes
        // back.
        String flagState = mFlagUpdatingItemIds.get(eventId);
        String newFlagState = "Y".equals(flagState)
                ? "N"
                : "Y";
        mFlagUpdatingItemIds.put(eventId, newFlagState);

        int color = "N".equals(newFlagState)
                ? Color.LTGRAY : mThemeManager.getColor();
        holder.itvIconFlagged.setTextColor(color);

        if (mFlagListener != null) {
            // Reports the target state as a boolean, so "Y" gives true. The caller later passes
            // the outcome to completeItemFlagUpdating.
            mFlagListener.onStartItemFlagUpdate(eventType, eventId, "flag",
                    "Y".equals(newFlagState), contactId);
        }
    }

    /**
     * Drops every stored flag state so the next binds read the flagged column again.
     */
    public void clearFlagsState() {
        mFlagUpdatingItemIds.clear();
    }

    /**
     * Removes the event's id from the set of notes being updated.
     */
    public void completeItemNoteUpdating(UpdateNoteEvent event) {
        mNoteUpdatingItemIds.remove(event.getEventId());
    }

    /**
     * Saves a finished flag update. The event type name is mapped to the provider URI of its log
     * table, and "Y" or "N" is written to its flagged column through an async query handler.
     * ConverseEventType.valueOf throws IllegalArgumentException for a name that is not in the
     * enum.
     */
    public void completeItemFlagUpdating(UpdateEventResult result) {
        Uri eventUri = null;

        switch (ConverseEventType.valueOf(result.eventType)) {
            case MsgItem:
            case RecordMsgItem:
                eventUri = AoContract.MessageLogContract.buildUri(result.eventId);
                break;
            case TextChatItem:
                // Text chat items are addressed by chat id rather than by the plain item URI.
                eventUri = AoContract.TextChatLogContract.buildChatIdUri(result.eventId);
                break;
            case AccountManageItem:
                eventUri = AoContract.AccountManageLogContract.buildUri(result.eventId);
                break;
            case CallItem:
                eventUri = AoContract.CallLogContract.buildUri(result.eventId);
                break;
            case FileAccessItem:
                eventUri = AoContract.FileAccessLogContract.buildUri(result.eventId);
                break;
            case ConvFileAccessItem:
                eventUri = AoContract.ConvFileAccessLogContract.buildUri(result.eventId);
                break;
        }

        ContentValues values = new ContentValues();
        values.put("flagged", result.indexValue ?
                "Y" : "N");
        AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(mContext.getContentResolver());
        queryHandler.startUpdate(eventUri, values);
    }

    /**
     * Maps an event type code and its indicator columns to an icon glyph string. It returns "" or
     * null where no icon is chosen. The arguments a given type reads are compared with equals, so
     * they must not be null for that type.
     */
    private String getIconByEventType(String itemType, String role, String body, String subIndicator, String title,
                                      String subject, String conference, String isInternal) {
        switch (itemType) {
            case "S":
            // Roles "S", "I" and "O" mean sent and "R" means received; any other role falls
            // through to null.
            case "E":
                if (role.equals("S")
                        || role.equals("I")
                        || role.equals("O")) {

                    return mContext.getString(R.string.ic_mess_sent);
                } else if (role.equals("R")) {

                    return mContext.getString(R.string.ic_mess_received);
                }
                break;
            // Voice messages use one icon for both the sender and receiver roles.
            case "R":
                if (role.equals("S")
                        || role.equals("I")) {

                    return mContext.getString(R.string.ic_voice_message);
                } else if (role.equals("R")) {

                    return mContext.getString(R.string.ic_voice_message);
                }
                break;
            case "T":
                return mContext.getString(R.string.ic_chat);
            // For calls, body holds the answered indicator. Role "I" is outgoing, and "R" is
            // incoming or missed depending on it. The conference branch picks the same icons as
            // the other branch.
            case "C":
                boolean isAnswered = body.equals("Y");
                if (conference.equals("Y")) {
                    if (role.equals("I")) {

                        return mContext.getString(R.string.ic_call_outgoing);
                    } else if (role.equals("R")) {

                        return isAnswered
                                ? mContext.getString(R.string.ic_call_incoming)
                                : mContext.getString(R.string.ic_call_missed);
                    }
                } else {
                    if (role.equals("I")) {

                        return mContext.getString(R.string.ic_call_outgoing);
                    } else if (role.equals("R")) {

                        return isAnswered ?
                                mContext.getString(R.string.ic_call_incoming) :
                                mContext.getString(R.string.ic_call_missed);
                    }
                }
                break;
            case "F":
                // For file access, body is the action and subIndicator the detail. For example,
                // body "E" with "FR" gives the replaced-file icon. An unmatched detail gives "".
                if (body.equals("C")) {

                    switch (subIndicator) {
                        case "F":
                            return mContext.getString(R.string.ic_folder_created);
                        case "U":
                            return mContext.getString(R.string.ic_file_uploaded);
                        case "T":
                            return mContext.getString(R.string.ic_file_moved_to_vault);
                        case "C":
                            return mContext.getString(R.string.ic_file_moved_to_vault);
                        default:
                            return "";
                    }
                } else if (body.equals("E")) {
                    switch (subIndicator) {
                        case "NC":
                            return mContext.getString(R.string.ic_file_renamed);
                        case "FR":
                            return mContext.getString(R.string.ic_file_replaced);
                        case "ND":
                            return mContext.getString(R.string.ic_file_description_updated);
                        case "FC":
                            return mContext.getString(R.string.ic_file_moved);
                        default:
                            return "";
                    }
                } else if (body.equals("R")) {

                    return mContext.getString(R.string.ic_file);
                } else if (body.equals("D")) {

                    return mContext.getString(R.string.ic_file);
                } else if (body.equals("P")) {

                    return mContext.getString(R.string.ic_file);
                }
                // unknown file access actions get an empty icon
                return "";
            case "CFA":

                return mContext.getString(R.string.ic_file);
            case "AM":
                // Title "UM" covers user changes and falls back to the account icon. Title "RM"
                // covers relationship changes with no fallback, so an unknown "RM" subject or any
                // other title returns null.
                if (title.equals("UM")) {

                    switch (subject) {
                        case "UC":

                            return mContext.getString(R.string.ic_user_created);
                        case "UD":
                        case "DU":

                            return mContext.getString(R.string.ic_user_deleted);
                        case "IE":

                            return mContext.getString(R.string.ic_user_password_edited);
                        case "PE":

                            return mContext.getString(R.string.ic_user_pin_edited);
                        case "UE":

                            return mContext.getString(R.string.ic_user_detailed_edited);
                        case "NE":

                            return mContext.getString(R.string.ic_file_renamed);
                        default:
                            return mContext.getString(R.string.ic_account_tab);
                    }
                } else if (title.equals("RM")) {

                    switch (subject) {
                        case "RC":

                            return mContext.getString(R.string.ic_relationship_created);
                        case "RD":

                            return mContext.getString(R.string.ic_relationship_deleted);
                        case "RA":

                            return mContext.getString(R.string.ic_relationship_reactivated);
                        case "RI":

                            return mContext.getString(R.string.ic_relationship_deactivated);
                        case "RE":

                            return mContext.getString(R.string.ic_relationship_edited);
                        case "UA":

                            return mContext.getString(R.string.ic_relationship_reactivated);
                        case "UR":

                            return mContext.getString(R.string.ic_relationship_reactivated);
                        default:
                            break;
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Uses the shared eventDescriptor. descriptAccountManageType must fill its dashboard values
     * before the title, subtitle and line3 keys are read, so the calls stay back to back to
     * reflect this row.
     */
    protected void updateAccountManageFields(ConverseContentVH holder, Cursor cursor) {
        String subject = cursor
                .getString(cursor.getColumnIndex("subject"));
        String title = cursor
                .getString(cursor.getColumnIndex("title"));
        String managedBy = cursor
                .getString(cursor.getColumnIndex("managed_by"));
        String managedUser = cursor.getString(cursor
                .getColumnIndex("managed_user"));
        eventDescriptor.descriptAccountManageType(title, subject,
                UserController.getFormattedManagedUser(managedUser), managedBy);
        holder.tvTitle.setText(eventDescriptor.getDashboardListItemValues().get("title"));
        holder.tvSubtitle.setText(eventDescriptor.getDashboardListItemValues().get("subtitle"));
        holder.tvMessage.setText(eventDescriptor.getDashboardListItemValues().get("line3"));
    }

    /**
     * Helper for subclasses that fill recording rows. Role "I" shows sent-to text, and "R" shows
     * from text, naming recordSource first when it is present. Other roles leave the title and
     * subtitle as they were.
     */
    protected void createListItemRecord(ConverseContentVH holder, String role, String contactName,
                                        String recordSource, long duration, String recordingState) {
        if (role.equals("I")) {
            holder.tvTitle.setText(mContext.getLocalisedString(R.string.misc_sent_recording));
            holder.tvSubtitle.setText(mContext.getLocalisedString(R.string.l_to) + " " + contactName);
        } else if (role.equals("R")) {
            holder.tvTitle.setText(mContext.getLocalisedString(R.string.misc_recording));
            if (recordSource != null) {
                holder.tvSubtitle.setText(buildSubtitleForTeamRelation(contactName, recordSource));
            } else {
                holder.tvSubtitle.setText(mContext.getLocalisedString(R.string.l_from) + " " + contactName);
            }
        }
        // The message line is the duration followed by the state text. For state "S" that is the
        // formatted duration, then the l_recording_available text in parentheses.
        String bodyString = mContext.getLocalisedString(R.string.l_duration) + ": "
                + DateTimeFormatter.formatDurationToString(duration);
        holder.tvMessage.setText(bodyString + " " + getRecordingStateMessage(recordingState));
    }

    /**
     * Returns "" for null or unknown states, and unknown states are logged. "P", "S" and "F" give
     * the matching localised text wrapped in parentheses.
     */
    protected String getRecordingStateMessage(String recordingState) {
        String result = "";

        if (recordingState == null) return result;

        @StringRes
        int resId;

        switch (recordingState) {
            case "P":
                resId = R.string.l_recording_available_soon;
                result = String.format("(%s)", mContext.getLocalisedString(resId));
                break;
            case "S":
                resId = R.string.l_recording_available;
                result = String.format("(%s)", mContext.getLocalisedString(resId));
                break;
            case "F":
                resId = R.string.l_recording_failed;
                result = String.format("(%s)", mContext.getLocalisedString(resId));
                break;
            default:
                Log.w(TAG, "Unknown recording state value: " + recordingState);
                break;
        }

        return result;
    }

    /**
     * Joins l_from, the source, l_to and the contact name with single spaces.
     */
    private String buildSubtitleForTeamRelation(String contactName, @NonNull String recordSource) {
        return mContext.getLocalisedString(R.string.l_from) + " " + recordSource
                + " " + mContext.getLocalisedString(R.string.l_to) + " " + contactName;
    }

    /**
     * Used both for the date column and for the analytics report on incomplete rows.
     */
    protected abstract String getFormattedDateTimeString(long timestamp);

    /**
     * Each update method fills the title, subtitle and message for its type codes. It is called
     * after the icon, date, read styling and flag are set.
     */
    protected abstract void updateMessageFields(ConverseContentVH holder, Cursor cursor);

    protected abstract void updateCallFields(ConverseContentVH holder, Cursor cursor);

    protected abstract void updateFileAccessFields(ConverseContentVH holder, Cursor cursor);

    protected abstract void updateConverseFileAccessFields(ConverseContentVH holder, Cursor cursor);

    protected abstract void updateRecordMessageFields(ConverseContentVH holder, Cursor cursor);

    /**
     * Holder for the contact-actions header row. Its itemView is the ContactActionsLayout created
     * in onCreateViewHolder.
     */
    public static class ConverseHeaderVH extends RecyclerView.ViewHolder {

        public ConverseHeaderVH(View itemView) {
            super(itemView);
        }

        public void setConnectionState(boolean state) {
            ((ContactActionsLayout) itemView).setConnectionState(state);
        }
    }

    /**
     * Holder for event rows. It caches the child views once and forwards clicks and long clicks
     * with the adapter position.
     */
    public static class ConverseContentVH extends RecyclerView.ViewHolder {

        public IconedTextView itvIcon;
        public IconedTextView itvHasAttachments;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvSubtitle;
        public TextView tvMessage;
        public IconedTextView itvIconFlagged;

        public ConverseContentVH(View itemView, OnItemClickListener listener, OnLongItemClickListener longItemClickListener) {
            super(itemView);

            itvIcon = (IconedTextView) itemView.findViewById(R.id.itv_icon);
            itvHasAttachments = (IconedTextView) itemView.findViewById(R.id.itv_has_attachments);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            itvIconFlagged = (IconedTextView) itemView.findViewById(R.id.itv_icon_flagged);

            // getAdapterPosition can return RecyclerView.NO_POSITION (-1), which the listeners
            // receive unchanged. Neither listener is null-checked, so both must be non-null or a
            // tap throws NullPointerException.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                listener.onItemClick(position);
            });

            itemView.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                return longItemClickListener.onItemLongClick(position);
            });
        }
    }

    /**
     * Receives the adapter position of a tapped event row.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }


    /**
     * Returning true consumes the long click.
     */
    public interface OnLongItemClickListener {

        boolean onItemLongClick(int position);
    }
}
