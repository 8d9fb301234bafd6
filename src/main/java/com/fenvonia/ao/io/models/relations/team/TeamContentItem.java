/*
 * A team row of the expandable team list that owns the team's users as its children. Callers fill
 * the children with setTeamUsers, and NAME_COMPARATOR orders rows by group name.
 */
package com.fenvonia.ao.io.models.relations.team;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TeamContentItem extends TeamViewItem {
    public static final Comparator<TeamContentItem> NAME_COMPARATOR = new NameComparator();

    private Team team;
    private String subheaderLetter;
    private ArrayList<TeamUser> teamUsers;

    public TeamContentItem(@NonNull Team team, @NonNull String subheaderLetter) {
        this.team = team;
        this.subheaderLetter = subheaderLetter;
        teamUsers = new ArrayList<>();
    }

    @Override
    public String getSubheaderLetter() {
        return subheaderLetter;
    }

    @NonNull
    public Team getTeam() {
        return team;
    }

    /**
     * Copies the given users into the list this item owns, so later changes to the caller's list
     * do not reach it. An empty list clears the children.
     */
    public void setTeamUsers(@NonNull ArrayList<TeamUser> users) {
        teamUsers.clear();
        teamUsers.addAll(users);
    }

    /**
     * Returns the owned list itself, so edits through it change the children.
     */
    @NonNull
    @Override
    public List<TeamUser> getChildList() {
        return teamUsers;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * Uses String.compareTo, which is case-sensitive: "Zeta" sorts before "alpha" because
     * uppercase letters have lower code points. A null group name throws.
     */
    private static class NameComparator implements Comparator<TeamContentItem> {

        @Override
        public int compare(TeamContentItem teamContentItem, TeamContentItem teamContentItem2) {
            return teamContentItem.getTeam().getGroupName().compareTo(teamContentItem2.getTeam().getGroupName());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.list_group_team;
    }
}
