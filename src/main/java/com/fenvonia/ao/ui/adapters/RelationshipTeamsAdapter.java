/*
 * Shows relationships as an expandable list in which each group row is a team read from the group
 * cursor and each child row is one team member. getChildrenCursor does not build children itself:
 * it posts a StartLoadingTeamUsersEvent with the team's rel_id and returns null. Children
 * therefore appear only when another part of the code supplies a cursor. While binding groups with
 * more than one member, the adapter records rel_id to group position in mGroupsMap, and
 * setGroupCursor clears that map. Section indexing is delegated to SectionIndexerMatchDelegate,
 * which reads names and counts back through getItemName and getItemCount.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.StartLoadingTeamUsersEvent;
import com.fenvonia.ao.ui.OnExitRelationListener;
import com.fenvonia.ao.ui.views.indexablelist.SectionIndexerMatchAdapter;
import com.fenvonia.ao.ui.views.indexablelist.SectionIndexerMatchDelegate;
import com.fenvonia.ao.utils.Utils;

import java.util.HashMap;

/**
 * Adapter used for representing relationships as a list of teams with the users belong to each of them
 */
public class RelationshipTeamsAdapter extends CursorTreeAdapter implements SectionIndexer, SectionIndexerMatchAdapter {

  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * Holds only teams with more than one member that have been bound since the last setGroupCursor,
   * not every group.
   */
  private HashMap<String, Integer> mGroupsMap;
  private OnExitRelationListener mListener;
  private SectionIndexerMatchDelegate mSectionIndexerMatchDelegate;
  /**
   * Taken from the parent in newGroupView, so it stays null until the first group view is created.
   */
  private ExpandableListView mListView;

  public RelationshipTeamsAdapter(Cursor cursor, Context context) {
    this(cursor, context, null);
  }

  public RelationshipTeamsAdapter(Cursor cursor, Context context, OnExitRelationListener listener) {
    super(cursor, context);
    mInflater = LayoutInflater.from(context);
    mContext = context;
    mGroupsMap = new HashMap<>();
    mListener = listener;
    mSectionIndexerMatchDelegate = new SectionIndexerMatchDelegate(this);
  }

  @Override
  protected View newGroupView(Context context, Cursor cursor, boolean isExpanded,
                              ViewGroup parent) {
    // Assumes the parent passed in is an ExpandableListView; any other parent makes this cast
    // throw.
    mListView = (ExpandableListView) parent;
    View view = mInflater.inflate(R.layout.list_group_team, parent, false);
    final ViewHolder holder = new ViewHolder();

    holder.groupIndicator = view.findViewById(R.id.ll_group_indicator);
    holder.expIndicator = (TextView) view.findViewById(R.id.itv_group_indicator);
    holder.tvUsersCount = (TextView) view.findViewById(R.id.tv_group_users_count);
    holder.tvGroupName = (TextView) view.findViewById(R.id.tv_name);
    holder.tvOnlineIndicator = (TextView) view.findViewById(R.id.itv_icon);
    holder.tvCallsCount = (TextView) view.findViewById(R.id.tv_calls_count);
    holder.tvMessagesCount = (TextView) view.findViewById(R.id.tv_messages_count);
    holder.tvChatsCount = (TextView) view.findViewById(R.id.tv_chats_count);
    holder.tvFilesCount = (TextView) view.findViewById(R.id.tv_files_count);

    view.setTag(holder);
    return view;
  }

  @Override
  protected void bindGroupView(View view, Context context, Cursor cursor,
                               final boolean isExpanded) {
    final ViewHolder holder = (ViewHolder) view.getTag();
    // The group cursor's position equals the group index used by expandGroup and collapseGroup.
    final int position = cursor.getPosition();

    String relId = cursor.getString(cursor.getColumnIndex("rel_id"));
    String displayName =
        cursor.getString(cursor.getColumnIndex("display_name"));
    String relationshipTypeIdent =
        cursor.getString(cursor.getColumnIndex("type_ident"));
    int callsCount = cursor.getInt(cursor.getColumnIndex("calls_count_total"));
    int messagesCount = cursor.getInt(
        cursor.getColumnIndex("message_count_total"));
    int chatsCount = cursor.getInt(cursor.getColumnIndex("text_chat_count_total"));
    int filesCount = cursor.getInt(cursor.getColumnIndex("file_access_count_total"));
    int onlineCount = cursor.getInt(cursor.getColumnIndex("active_members_count"));
    int allCount = cursor.getInt(cursor.getColumnIndex("all_members_count"));

    // Teams with more than one member get an expand chevron and an online/all badge; a one-member
    // team shows only the online dot.
    if (allCount > 1) {
      String collapse = isExpanded ? mContext.getResources().getString(R.string.ic_chevron_up) :
          mContext.getResources().getString(R.string.ic_chevron_down);
      holder.tvOnlineIndicator.setVisibility(View.GONE);
      holder.groupIndicator.setVisibility(View.VISIBLE);
      holder.expIndicator.setText(String.valueOf(collapse));

      // Green if at least one member is online, red if none are.
      if (onlineCount > 0) {
        holder.expIndicator.setTextColor(mContext.getResources().getColor(R.color.scheme_color_green));
        holder.tvUsersCount.setBackgroundResource(R.drawable.rounded_rect_green);
      } else {
        holder.expIndicator.setTextColor(mContext.getResources().getColor(R.color.scheme_color_red));
        holder.tvUsersCount.setBackgroundResource(R.drawable.rounded_rect_red);
      }

      // For example 2 online of 5 gives "2/5".
      holder.tvUsersCount.setText(onlineCount + "/" + allCount);
      mGroupsMap.put(relId, position);
      // The position is stored on the view because the click listener reads it from the tag, not
      // from this bind's local variable.
      holder.groupIndicator.setTag(position);

      holder.groupIndicator.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          int position = (Integer) view.getTag();
          // Uses isExpanded as captured at bind time to choose between expanding and collapsing
          // the group.
          if (!isExpanded) {
            mListView.expandGroup(position);
          } else {
            mListView.collapseGroup(position);
          }
        }
      });
    } else {
      holder.groupIndicator.setVisibility(View.GONE);
      holder.tvOnlineIndicator.setVisibility(View.VISIBLE);

      // Green exactly when the single member is online, meaning the count is 1.
      final int colorId = (onlineCount == 1) ? R.color.scheme_color_green : R.color.scheme_color_red;
      holder.tvOnlineIndicator.setTextColor(mContext.getResources().getColor(colorId));
    }

    holder.tvGroupName.setText(displayName);
    // Counts above 100 show the max_stat_count string; 100 itself still shows as "100".
    holder.tvCallsCount.setText(callsCount > 100 ? mContext.getString(R.string.max_stat_count) : String.valueOf(callsCount));
    holder.tvMessagesCount.setText(messagesCount > 100 ? mContext.getString(R.string.max_stat_count) : String.valueOf(messagesCount));
    holder.tvChatsCount.setText(chatsCount > 100 ? mContext.getString(R.string.max_stat_count) : String.valueOf(chatsCount));
    holder.tvFilesCount.setText(filesCount > 100 ? mContext.getString(R.string.max_stat_count) : String.valueOf(filesCount));
  }

  @Override
  protected View newChildView(Context context, Cursor cursor, boolean isLastChild,
                              ViewGroup parent) {
    return mInflater.inflate(R.layout.list_item_team, parent, false);
  }

  @Override
  protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
    tvName.setText(cursor.getString(cursor.getColumnIndex("personal_name")));
    TextView tvOnlineIndicator = (TextView) view.findViewById(R.id.itv_icon);
    int isUserOnline = cursor.getInt(cursor.getColumnIndex("is_online"));
    // Any non-zero is_online value counts as online.
    int colorId = (isUserOnline == 0) ? R.color.scheme_color_red : R.color.scheme_color_green;
    tvOnlineIndicator.setTextColor(mContext.getResources().getColor(colorId));
  }

  @Override
  protected Cursor getChildrenCursor(Cursor groupCursor) {
    // The group cursor is already at the group being expanded, so this reads that team's rel_id.
    String relId = groupCursor.getString(groupCursor.getColumnIndex("rel_id"));
    BusProvider.getInstance().post(new StartLoadingTeamUsersEvent(relId));
    // Team users are loaded asynchronously in response to the posted event, so no cursor is returned here.
    return null;
  }

  @Override
  public void setGroupCursor(Cursor cursor) {
    // Cleared before the new cursor is set, so positions from the old cursor do not linger.
    mGroupsMap.clear();
    super.setGroupCursor(cursor);
  }

  public HashMap<String, Integer> getGroupsMap() {
    // Returns the live map, so callers see later bind updates and clears.
    return mGroupsMap;
  }


  private class ViewHolder {
    private View groupIndicator;
    private TextView tvUsersCount;
    private TextView tvGroupName;
    private TextView tvOnlineIndicator;
    private TextView tvCallsCount;
    private TextView tvMessagesCount;
    private TextView tvChatsCount;
    private TextView tvFilesCount;
    private TextView expIndicator;
  }

  @Override
  public int getPositionForSection(int section) {
    // The current orientation is passed so the delegate can compute sections for it.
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
    // getGroup returns the group cursor moved to that position.
    Cursor cursor = getGroup(position);
    return cursor.getString(cursor.getColumnIndex("display_name"));
  }

  @Override
  public int getItemCount() {
    // The delegate counts only groups, never children.
    return getGroupCount();
  }
}
