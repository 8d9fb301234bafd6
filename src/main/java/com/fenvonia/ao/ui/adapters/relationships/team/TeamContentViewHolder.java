/*
 * Binds one team row in an expandable team list and turns its clicks into listener calls and
 * event-bus posts. bind stores the adapter position in the tags of the row and of the expand
 * control, and both click handlers read that tag back to find the TeamContentItem in the shared
 * teamViewItemList. Colleague and sales-client teams get an online dot instead of the expand
 * control. Other teams show a chevron, an active/total users badge and a meeting marker, and they
 * record their group id and position in the caller's map. Per-channel counts are capped above 100
 * and hidden according to UserController permissions.
 */
package com.fenvonia.ao.ui.adapters.relationships.team;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.CollapseTeamUsersEvent;
import com.fenvonia.ao.eventbus.StartLoadingTeamUsersEvent;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.team.Team;
import com.fenvonia.ao.io.models.relations.team.TeamContentItem;
import com.fenvonia.ao.io.models.relations.team.TeamViewItem;
import com.fenvonia.ao.services.meeting.models.MeetingInfo;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;

import java.util.HashMap;
import java.util.List;

public class TeamContentViewHolder extends TeamViewHolder {

    private TextView tvDefaultClientIndicator;
    private TextView tvUsersCount;
    private TextView tvGroupName;
    private TextView tvOnlineIndicator;
    private TextView tvCallsCount;
    private TextView tvMessagesCount;
    private TextView tvChatsCount;
    private TextView tvFilesCount;
    private TextView tvMeetingIndicator;
    private LinearLayout llCallsCount;
    private LinearLayout llMessagesCount;
    private LinearLayout llChatsCount;
    private LinearLayout llFilesCount;
    /**
     * Clickable container of the chevron; it toggles expansion and carries its own position tag.
     */
    private View groupIndicator;
    private TextView expIndicator;
    private TeamsAdapter.OnItemClickListener itemClickListener;
    /**
     * List owned by the adapter, indexed by the position tag when a click arrives.
     */
    private List<TeamViewItem> teamViewItemList;
    /**
     * Read on every bind to decide whether the meeting marker shows.
     */
    private List<MeetingInfo> mMeetingInfoList;

    public TeamContentViewHolder(@NonNull View v,
                                 @NonNull List<TeamViewItem> teamViewItemList,
                                 @NonNull List<MeetingInfo> meetingInfoList,
                                 @NonNull TeamsAdapter.OnItemClickListener itemClickListener) {
        super(v);
        mMeetingInfoList = meetingInfoList;
        this.itemClickListener = itemClickListener;
        this.teamViewItemList = teamViewItemList;
        findViews();
        setListeners();
    }

    private void findViews() {
        groupIndicator = itemView.findViewById(R.id.ll_group_indicator);
        expIndicator = itemView.findViewById(R.id.itv_group_indicator);
        tvDefaultClientIndicator = itemView.findViewById(R.id.tv_default_client_indicator);
        tvUsersCount = itemView.findViewById(R.id.tv_group_users_count);
        tvGroupName = itemView.findViewById(R.id.tv_name);
        tvOnlineIndicator = itemView.findViewById(R.id.itv_icon);
        tvCallsCount = itemView.findViewById(R.id.tv_calls_count);
        tvMessagesCount = itemView.findViewById(R.id.tv_messages_count);
        tvChatsCount = itemView.findViewById(R.id.tv_chats_count);
        tvFilesCount = itemView.findViewById(R.id.tv_files_count);
        llCallsCount = itemView.findViewById(R.id.ll_calls_count);
        llMessagesCount = itemView.findViewById(R.id.ll_messages_count);
        llChatsCount = itemView.findViewById(R.id.ll_chats_count);
        llFilesCount = itemView.findViewById(R.id.ll_files_count);
        tvMeetingIndicator = itemView.findViewById(R.id.tv_meeting_indicator);
    }

    private void setListeners() {
        itemView.setOnClickListener(view -> {
            // The tag is set in populateContentItem, so bind must have run first; a null tag fails
            // when it is unboxed.
            int position = (int) itemView.getTag();
            TeamContentItem teamViewItem = (TeamContentItem) teamViewItemList.get(position);
            Team team = teamViewItem.getTeam();
            // Builds a new ApiRelationship holding only the display name, id and type from the
            // team, and passes it along with the team itself.
            ApiRelationship apiRelationship = new ApiRelationship();
            apiRelationship.displayName = team.getGroupName();
            apiRelationship.id = team.getGroupId();
            apiRelationship.typeIdent = team.getTypeIdent();
            itemClickListener.onTeamContentClicked(position, team, apiRelationship);
        });

        groupIndicator.setOnClickListener(view -> {
            int position = (int) view.getTag();
            TeamContentItem teamViewItem = (TeamContentItem) teamViewItemList.get(position);
            String groupId = teamViewItem.getTeam().getGroupId();
            // Only the collapse branch sets the chevron; on expand the chevron is left as is until
            // the next bind sets it from isExpanded.
            if (TeamContentViewHolder.this.isExpanded()) {
                //change arrow direction
                expIndicator.setText(String.valueOf(view.getContext().getResources().getString(R.string.ic_chevron_down)));
                TeamContentViewHolder.this.collapseView();
                BusProvider.getInstance().post(new CollapseTeamUsersEvent(groupId));
            } else {
                // On expand, the request to load the team's users is posted before expandView.
                // This is the reverse of the collapse branch, which posts after collapseView.
                BusProvider.getInstance().post(new StartLoadingTeamUsersEvent(groupId));
                TeamContentViewHolder.this.expandView();

            }
        });
    }

    public void bind(@NonNull TeamViewItem teamViewItem,
                     @NonNull HashMap<String, Integer> mPositionsMap,
                     int position,
                     @NonNull UserController userController,
                     @NonNull ThemeManager themeManager) {
        Team team = ((TeamContentItem) teamViewItem).getTeam();
        populateContentItem(team, itemView.getContext(), mPositionsMap, userController, themeManager, position);
    }

    private void populateContentItem(@NonNull Team team,
                                     @NonNull Context context,
                                     @NonNull HashMap<String, Integer> mPositionsMap,
                                     @NonNull UserController userController,
                                     @NonNull ThemeManager themeManager,
                                     int position) {

        // Positions live in tags so the click handlers, created once in the constructor, find the
        // current item after the holder is recycled.
        groupIndicator.setTag(position);
        itemView.setTag(position);

        // Hidden first because changeMeetingIndicatorVisibilityState can only turn it on;
        // otherwise a recycled row would keep another team's marker.
        tvMeetingIndicator.setVisibility(View.GONE);

        // These two types get no expansion control, just an online dot.
        if (team.getTypeIdent().equals("SALESCLIENT") ||
                team.getTypeIdent().equals("COLLEAGUE")) {

            groupIndicator.setVisibility(View.GONE);
            tvOnlineIndicator.setVisibility(View.VISIBLE);

            int onlineStatusColor;
            // Green only when exactly one member is active; 0 and 2 both show red.
            if (team.getActiveMembCount() != 1) {
                onlineStatusColor = R.color.scheme_color_red;
            } else {
                onlineStatusColor = R.color.scheme_color_green;
            }
            tvOnlineIndicator.setTextColor(ContextCompat.getColor(itemView.getContext(), onlineStatusColor));
        } else {
            String expIndicatorText;
            // The chevron follows the holder's current expansion state and points up when
            // expanded.
            if (isExpanded()) {
                expIndicatorText = context.getResources().getString(R.string.ic_chevron_up);
            } else {
                expIndicatorText = context.getResources().getString(R.string.ic_chevron_down);
            }

            tvOnlineIndicator.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.VISIBLE);
            //change arrow direction according to state
            expIndicator.setText(String.valueOf(expIndicatorText));

            // Any active member turns the chevron and the badge green; zero turns them red.
            if (team.getActiveMembCount() > 0) {
                expIndicator.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.scheme_color_green));
                tvUsersCount.setBackgroundResource(R.drawable.rounded_rect_green);
            } else {
                expIndicator.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.scheme_color_red));
                tvUsersCount.setBackgroundResource(R.drawable.rounded_rect_red);
            }
            // The badge reads active over total, so 2 active members of 5 shows 2/5.
            tvUsersCount.setText(team.getActiveMembCount() + "/" + team.getAllMembCount());
            changeMeetingIndicatorVisibilityState(team.getGroupId());
            // Only expandable teams are recorded, keyed by group id. A repeated id is overwritten
            // with the new position, and nothing here removes entries.
            mPositionsMap.put(team.getGroupId(), position);
        }
        // The default-client marker needs both the company setting and the team flag, and it takes
        // the theme colour.
        if (userController.isCompanyWithDefaultRelationships() && team.isClientDefault()) {
            tvDefaultClientIndicator.setVisibility(View.VISIBLE);
            tvDefaultClientIndicator.setTextColor(themeManager.getColor());
        } else {
            tvDefaultClientIndicator.setVisibility(View.GONE);
        }

        tvGroupName.setText(team.getGroupName());

        // Counts are ints here: 100 prints as 100, and 101 shows the max_stat_count text.
        tvCallsCount.setText(team.getCallItemsCount() > 100 ? context.getString(R.string.max_stat_count) : String.valueOf(team.getCallItemsCount()));
        tvMessagesCount.setText(team.getMessageItemsCount() > 100 ? context.getString(R.string.max_stat_count) : String.valueOf(team.getMessageItemsCount()));
        tvChatsCount.setText(team.getTextChatItemsCount() > 100 ? context.getString(R.string.max_stat_count) : String.valueOf(team.getTextChatItemsCount()));
        tvFilesCount.setText(team.getFileAccessItemsCount() > 100 ? context.getString(R.string.max_stat_count) : String.valueOf(team.getFileAccessItemsCount()));

        // Each block is set to visible or gone explicitly so recycled rows do not inherit another
        // row's visibility.
        if (!userController.canDoSystemCalls()) {
            llCallsCount.setVisibility(View.GONE);
        } else {
            llCallsCount.setVisibility(View.VISIBLE);
        }

        if (!userController.canDoTextChat()) {
            llChatsCount.setVisibility(View.GONE);
        } else {
            llChatsCount.setVisibility(View.VISIBLE);
        }

        if (userController.isVaultAccessTypeNo()) {
            llFilesCount.setVisibility(View.GONE);
        } else {
            llFilesCount.setVisibility(View.VISIBLE);
        }

        if (!userController.canSendMessage()) {
            llMessagesCount.setVisibility(View.GONE);
        } else {
            llMessagesCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops at the first MeetingInfo whose relation id equals the group id. With no match, the
     * marker keeps the hidden state set earlier in populateContentItem.
     */
    private void changeMeetingIndicatorVisibilityState(@NonNull String id) {
        for (MeetingInfo mi : mMeetingInfoList) {
            if (mi.getRelationId().equals(id)) {
                tvMeetingIndicator.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        // Passes straight to ParentViewHolder; the lint suppression on the method is the only
        // addition.
        super.setExpanded(expanded);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
    }
}
