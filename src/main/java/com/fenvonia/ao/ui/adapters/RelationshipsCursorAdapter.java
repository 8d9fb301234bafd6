/*
 * Lists relationships from a cursor as flat rows, in one of two layouts fixed at construction. In
 * normal mode a row shows an online indicator and four activity counts capped at 100. In
 * account-manage mode it shows a member count and the relationship type instead. The adapter
 * starts without a cursor, so data arrives only when one is later set through CursorAdapter. A
 * default-client badge is shown when the user controller reports default relationships and the
 * row's is_client_default is "Y". Section indexing works as in the team adapter, through
 * SectionIndexerMatchDelegate.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.OnExitRelationListener;
import com.fenvonia.ao.ui.views.indexablelist.SectionIndexerMatchAdapter;
import com.fenvonia.ao.ui.views.indexablelist.SectionIndexerMatchDelegate;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.Utils;

public class RelationshipsCursorAdapter extends CursorAdapter implements SectionIndexer, SectionIndexerMatchAdapter {

  private LayoutInflater mLayoutInflater;
  private Context mContext;
  private boolean mAccountManageMode;
  private boolean mHasManageRelationsRights;
  private UserController mUserController;
  private OnExitRelationListener mListener;
  private SectionIndexerMatchDelegate mSectionIndexerMatchDelegate;
  private ThemeManager mThemeManager;

  public RelationshipsCursorAdapter(Context context, @NonNull UserController userController,
                                    @NonNull ThemeManager themeManager,
                                    boolean isAccountManageMode,
                                    boolean isManageRightsGranted) {
    // Starts with no cursor; flags 0 means neither auto-requery nor content-observer registration
    // by CursorAdapter.
    super(context, null, 0);
    mContext = context;
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mAccountManageMode = isAccountManageMode;
    mHasManageRelationsRights = isManageRightsGranted;
    mUserController = userController;
    mSectionIndexerMatchDelegate = new SectionIndexerMatchDelegate(this);
    mThemeManager = themeManager;
  }

  /**
   * The two booleans come in the opposite order from the first constructor and are swapped back in
   * the call below, so each lands in its matching field.
   */
  public RelationshipsCursorAdapter(Context context, @NonNull UserController userController, @NonNull ThemeManager themeManager,
                                     boolean isManageRightsGranted, boolean isAccountManageMode,
                                     OnExitRelationListener listener) {
    this(context, userController, themeManager, isAccountManageMode, isManageRightsGranted);
    mListener = listener;
  }

  private class ViewHolder {
    TextView tvIcon;
    TextView tvRelName;
    TextView tvChecked;
    TextView tvCallsCount;
    TextView tvMessagesCount;
    TextView tvChatsCount;
    TextView tvFilesCount;
    TextView tvDefaultClientIndicator;

    //For account management UI mode
    TextView tvUsersCount;
    TextView type;
  }

  @Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
    final ViewHolder holder = new ViewHolder();
    View view;
    // The mode never changes after construction, so newView and bindView always agree on which
    // layout and holder fields exist.
    if (mAccountManageMode) {
      view = mLayoutInflater.inflate(R.layout.list_item_account_relationships, parent, false);
    } else {
      view = mLayoutInflater.inflate(R.layout.list_item_relationships, parent, false);
    }
    holder.tvIcon = (TextView) view.findViewById(R.id.itv_icon);
    holder.tvRelName = (TextView) view.findViewById(R.id.tv_name);
    holder.tvChecked = (TextView) view.findViewById(R.id.tv_checked);
    holder.tvCallsCount = (TextView) view.findViewById(R.id.tv_calls_count);
    holder.tvMessagesCount = (TextView) view.findViewById(R.id.tv_messages_count);
    holder.tvChatsCount = (TextView) view.findViewById(R.id.tv_chats_count);
    holder.tvFilesCount = (TextView) view.findViewById(R.id.tv_files_count);
    holder.tvDefaultClientIndicator = (TextView) view.findViewById(R.id.tv_default_client_indicator);
    if (mAccountManageMode) {
      // These two stay null in normal mode; bindView reads them only in account-manage mode.
      holder.tvUsersCount = (TextView) view.findViewById(R.id.tv_users_count);
      holder.type = (TextView) view.findViewById(R.id.tv_rel_type);
    }
    view.setTag(holder);
    return view;
  }

  @Override public void bindView(View view, Context context, final Cursor cursor) {
    final ViewHolder holder = (ViewHolder) view.getTag();

    String relId = cursor.getString(cursor.getColumnIndex("rel_id"));
    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
    String relationshipTypeIdent =
        cursor.getString(cursor.getColumnIndex("type_ident"));
    String callsCount =
        cursor.getString(cursor.getColumnIndex("calls_count_total"));
    String messagesCount =
        cursor.getString(cursor.getColumnIndex("message_count_total"));
    String chatsCount = cursor.getString(cursor.getColumnIndex("text_chat_count_total"));
    String filesCount = cursor.getString(cursor.getColumnIndex("file_access_count_total"));
    String isDefault = cursor.getString(cursor.getColumnIndex("is_client_default"));
    holder.tvRelName.setText(displayName);

    // Only the exact string "Y" marks a default client; the badge uses the theme colour.
    if (mUserController.isCompanyWithDefaultRelationships() && isDefault.equals("Y")) {
      holder.tvDefaultClientIndicator.setTextColor(mThemeManager.getColor());
      holder.tvDefaultClientIndicator.setVisibility(View.VISIBLE);
    } else {
      holder.tvDefaultClientIndicator.setVisibility(View.GONE);
    }



    if (!mAccountManageMode) {
      int employeeOnline = cursor.getInt(cursor.getColumnIndex("is_online"));
      // Any non-zero is_online value is shown green.
      int colorId = (employeeOnline == 0) ? R.color.scheme_color_red : R.color.scheme_color_green;
      holder.tvIcon.setTextColor(mContext.getResources().getColor(colorId));
      holder.tvChecked.setVisibility(View.GONE);
      // Counts are read as strings and parsed only for the limit check: "57" is shown as is, "250"
      // becomes the max_stat_count string.
      holder.tvCallsCount.setText(Integer.parseInt(callsCount) > 100 ? mContext.getString(R.string.max_stat_count) : callsCount);
      holder.tvMessagesCount.setText(Integer.parseInt(messagesCount) > 100 ? mContext.getString(R.string.max_stat_count) : messagesCount);
      holder.tvChatsCount.setText(Integer.parseInt(chatsCount) > 100 ? mContext.getString(R.string.max_stat_count) : chatsCount);
      holder.tvFilesCount.setText(Integer.parseInt(filesCount) > 100 ? mContext.getString(R.string.max_stat_count) : filesCount);
    } else {
      int memberCount = cursor.getInt(cursor.getColumnIndex("all_members_count"));
      // Without manage rights the shown count is one higher, for example 4 members display as 5.
      memberCount = (!mHasManageRelationsRights) ? memberCount + 1 : memberCount;
      holder.tvUsersCount.setText(String.valueOf(memberCount));
      holder.type.setText(cursor.getString(cursor.getColumnIndex("type_ident")));
    }

    holder.tvRelName.setText(displayName);
  }

  @Override
  public int getPositionForSection(int section) {
    return mSectionIndexerMatchDelegate.getPositionForSection(section, Utils.getOrientation(mContext));
  }

  @Override
  public int getSectionForPosition(int position) {
    return mSectionIndexerMatchDelegate.getSectionForPosition(position, Utils.getOrientation(mContext));
  }

  @Override
  public Object[] getSections() {
    return mSectionIndexerMatchDelegate.getSections(Utils.getOrientation(mContext));
  }

  @Override
  public String getItemName(int position) {
    // CursorAdapter's getItem returns its cursor moved to that position.
    Cursor cursor = (Cursor)getItem(position);
    return cursor.getString(cursor.getColumnIndex("display_name"));
  }

  @Override
  public int getItemCount() {
    // The delegate's item count is the cursor's row count.
    return getCount();
  }
}
