/*
 * Turns a list of team view items into an expandable recycler list. Each parent row is either a
 * subheader or a team group, and each child row is a team member. A parent's view type is its
 * item's layout id, and that id is inflated directly as the row, so view type and layout are the
 * same value. Team group holders receive the adapter's lists and click listener when created, and
 * the shared groups map, user controller and theme manager on every bind. The fast scroller reads
 * the subheader letter of the nearest parent row.
 */
package com.fenvonia.ao.ui.adapters.relationships.team;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.team.Team;
import com.fenvonia.ao.io.models.relations.team.TeamUser;
import com.fenvonia.ao.io.models.relations.team.TeamViewItem;
import com.fenvonia.ao.services.meeting.models.MeetingInfo;
import com.fenvonia.ao.ui.views.recyclerview.RecyclerViewFastScroller;
import com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;

import java.util.HashMap;
import java.util.List;

public class TeamsAdapter extends ExpandableRecyclerAdapter<TeamViewItem, TeamUser,
        TeamViewHolder, TeamUserViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {

    private List<TeamViewItem> mTeamViewItemList;
    private List<MeetingInfo> mMeetingInfoList;
    /**
     * Shared by reference with every team group bind and exposed through getGroupsMap, so its
     * entries survive rebinds until clearGroupsMap empties it.
     */
    private HashMap<String, Integer> mGroupsMap;

    // Callback for team item clicks
    private OnItemClickListener mItemClickListener;

    private ThemeManager mThemeManager;
    private UserController mUserController;

    public interface OnItemClickListener {
        void onTeamContentClicked(int parentPosition, @NonNull Team team, @NonNull ApiRelationship relationshipData);
        void onTeamSubheaderClicked(int parentPosition);
        void onTeamExitRelation(@NonNull ApiRelationship relationshipData);
    }

    /**
     * The same list object goes to the base class and into mTeamViewItemList, so both index the
     * same parents.
     */
    public TeamsAdapter(@NonNull List<TeamViewItem> teamViewItemList,
                        @NonNull List<MeetingInfo> meetingInfoList,
                        @NonNull OnItemClickListener itemClickListener,
                        UserController userController, @NonNull ThemeManager themeManager) {
        super(teamViewItemList);

        mTeamViewItemList = teamViewItemList;
        mMeetingInfoList = meetingInfoList;
        mGroupsMap = new HashMap<>();
        mItemClickListener = itemClickListener;
        mUserController = userController;
        mThemeManager = themeManager;
    }

    @Override
    @UiThread
    @NonNull
    public TeamViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // viewType is a layout resource id, so it is inflated as is, not attached to the parent,
        // since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parentViewGroup.getContext()).inflate(viewType, parentViewGroup, false);
        switch (viewType) {
            case R.layout.list_item_team_subheader: {
                return new TeamSubheaderViewHolder(view);
            }
            case R.layout.list_group_team: {
                return new TeamContentViewHolder(view, mTeamViewItemList, mMeetingInfoList, mItemClickListener);
            }
        }
        // Reached for any parent layout id other than the subheader and team group layouts.
        throw new IllegalArgumentException("Incorrect list item type.");
    }

    @UiThread
    @Override
    public void onBindParentViewHolder(@NonNull TeamViewHolder parentViewHolder,
                                       int parentPosition, @NonNull TeamViewItem item) {
        // The holder is cast according to the same layout id that chose its class in
        // onCreateParentViewHolder, so the cast matches the created type.
        switch (getParentViewType(parentPosition)) {
            case R.layout.list_item_team_subheader: {
                TeamSubheaderViewHolder teamSubheaderViewHolder = (TeamSubheaderViewHolder) parentViewHolder;
                teamSubheaderViewHolder.bind(item);
                break;
            }
            case R.layout.list_group_team: {
                TeamContentViewHolder teamViewHolder = (TeamContentViewHolder) parentViewHolder;
                teamViewHolder.bind(item, mGroupsMap, parentPosition, mUserController, mThemeManager);
                break;
            }
        }
    }

    @UiThread
    @Override
    @NonNull
    public TeamUserViewHolder onCreateChildViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        View view = LayoutInflater.from(parentViewGroup.getContext()).inflate(viewType, parentViewGroup, false);
        return new TeamUserViewHolder(view);
    }

    @UiThread
    @Override
    public void onBindChildViewHolder(@NonNull TeamUserViewHolder teamUserViewHolder, int parentPosition,
                                      int childPosition, @NonNull TeamUser teamUser) {
        teamUserViewHolder.bind(teamUser);
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Every layout except the member row counts as a parent, so a new child layout must also
        // be excluded here.
        return viewType != R.layout.list_item_team;
    }

    @Override
    public int getParentViewType(int parentPosition) {

        // For example, an item whose layout is list_item_team_subheader gets a
        // TeamSubheaderViewHolder.
        return mTeamViewItemList.get(parentPosition).getLayout();
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // Every child uses the member row layout regardless of position.
        return R.layout.list_item_team;
    }
    @Override
    public String getTextToShowInBubble(int pos) {
        // Use nearest parent position for getting subheader letter
        pos = getNearestParentPosition(pos);
        // pos may point at a child row, so it is first mapped to a parent index before it is used
        // to read mTeamViewItemList.
        return mTeamViewItemList.get(pos).getSubheaderLetter();
    }

    @NonNull
    public HashMap<String, Integer> getGroupsMap() {
        return mGroupsMap;
    }

    public void clearGroupsMap() {
        mGroupsMap.clear();
    }

    /**
     * Only binds made after this call use the new controller; rows already bound keep the old one
     * until they are rebound.
     */
    public void setUserController(@NonNull UserController userController) {
        mUserController = userController;
    }
}
