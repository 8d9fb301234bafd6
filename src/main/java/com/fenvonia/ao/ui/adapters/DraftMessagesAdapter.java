/*
 * Shows saved draft messages in a list backed by a Cursor. newView inflates a draft row once and
 * keeps its text views in a ViewHolder stored as the view's tag. bindView takes that holder back
 * and fills the type label, optional subject, HTML body, formatted date and attachment marker from
 * the current row. The adapter starts without a cursor, so rows appear only after one is supplied
 * through the CursorAdapter cursor-change methods.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.DateTimeFormatter;

public class DraftMessagesAdapter extends CursorAdapter {

    private LayoutInflater mInflater;

    /**
     * Caches a row's text views so bindView can skip the findViewById lookups when a row view is
     * reused.
     */
    private static class ViewHolder {
        TextView mTvMessageType;
        TextView mTvMessageSubject;
        TextView mTvMessageText;
        TextView mTvMessageDate;
        TextView mTvMessageHasAttachments;
    }

    public DraftMessagesAdapter(Context context) {
        // Starts with a null cursor and flags of 0, so no content observer or auto-requery is
        // registered; new data shows only when a new cursor is set.
        super(context, null, 0);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.draft_message_list_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.mTvMessageType = (TextView) view.findViewById(R.id.tv_message_type);
        holder.mTvMessageSubject = (TextView) view.findViewById(R.id.tv_message_subject);
        holder.mTvMessageText = (TextView) view.findViewById(R.id.tv_message_text);
        holder.mTvMessageDate = (TextView) view.findViewById(R.id.tv_draft_message_date);
        holder.mTvMessageHasAttachments =
                (TextView) view.findViewById(R.id.itv_draft_message_has_attachments);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        String messageType = cursor.getString(
                cursor.getColumnIndex("message_type"));
        String messageSubject = cursor.getString(
                cursor.getColumnIndex("message_nullable_subject"));
        String messageText = cursor.getString(
                cursor.getColumnIndex("message_text"));
        String messageAttaches = cursor.getString(
                cursor.getColumnIndex("message_attaches"));
        long messageDate = cursor.getLong(
                cursor.getColumnIndex("message_date"));

        // Only "E" is labelled Email; any other type, including null, is shown as SMS.
        holder.mTvMessageType.setText(
                "E".equals(messageType) ?
                        "Email" : "SMS"
        );

        // A subject is shown only for email drafts whose subject is neither null nor empty.
        // Otherwise it is hidden with GONE so the row collapses.
        if ("E".equals(messageType) &&
                !TextUtils.isEmpty(messageSubject)) {
            holder.mTvMessageSubject.setVisibility(View.VISIBLE);
            holder.mTvMessageSubject.setText("Subject: " + messageSubject);
        } else {
            holder.mTvMessageSubject.setVisibility(View.GONE);
        }

        if (!messageText.isEmpty()) {
            holder.mTvMessageText.setVisibility(View.VISIBLE);
            // The body is parsed as HTML, so markup in message_text shows as styled text rather
            // than as raw tags.
            Spanned spannedString = Html.fromHtml(messageText);
            holder.mTvMessageText.setText(spannedString);
        } else {
            holder.mTvMessageText.setVisibility(View.GONE);
        }

        // Stored date is in milliseconds, the formatter takes seconds
        holder.mTvMessageDate.setText(
                DateTimeFormatter.formatTimeDateString(messageDate / 1000)
        );

        // The marker only shows that message_attaches is non-null and non-empty; the attachment
        // list itself is not parsed.
        if (!TextUtils.isEmpty(messageAttaches)) {
            holder.mTvMessageHasAttachments.setVisibility(View.VISIBLE);
        } else {
            holder.mTvMessageHasAttachments.setVisibility(View.GONE);
        }
    }
}
