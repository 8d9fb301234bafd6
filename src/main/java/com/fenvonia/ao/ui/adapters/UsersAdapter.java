package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.fenvonia.ao.R;

/**
 * Managed users, in the same account-management row as the managed relationships: the personal
 * name, the number of relationships the user is in (relations_count), the role name, and an
 * online dot, green when is_online is set and red otherwise. Data comes in through swapCursor.
 */
public class UsersAdapter extends CursorAdapter {

    private final LayoutInflater mInflater;

    public UsersAdapter(Context context) {
        // No cursor yet and flags 0: no auto-requery; the owner swaps in each loaded cursor.
        super(context, null, 0);
        mInflater = LayoutInflater.from(context);
    }

    private static class ViewHolder {
        TextView tvIcon;
        TextView tvName;
        TextView tvRelationsCount;
        TextView tvRole;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.list_item_account_relationships, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.tvIcon = (TextView) view.findViewById(R.id.itv_icon);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvRelationsCount = (TextView) view.findViewById(R.id.tv_users_count);
        holder.tvRole = (TextView) view.findViewById(R.id.tv_rel_type);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tvName.setText(cursor.getString(cursor.getColumnIndex("personal_name")));
        holder.tvRelationsCount.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("relations_count"))));
        holder.tvRole.setText(cursor.getString(cursor.getColumnIndex("user_role_name")));
        int isOnline = cursor.getInt(cursor.getColumnIndex("is_online"));
        int colorId = isOnline == 0 ? R.color.scheme_color_red : R.color.scheme_color_green;
        holder.tvIcon.setTextColor(ContextCompat.getColor(context, colorId));
    }
}
