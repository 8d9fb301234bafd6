/*
 * Header row for one section of the team list: it holds a name and a letter, and it reports a
 * header layout, no children and a collapsed start, so the list never expands it.
 */
package com.fenvonia.ao.io.models.relations.team;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;

import java.util.Collections;
import java.util.List;

/**
 * Section header row in the team list; it has no members to expand.
 */
public class TeamSubheaderItem extends TeamViewItem {

    private final String subheaderName;
    /**
     * The letter the section is grouped under; it is returned by the overridden
     * getSubheaderLetter.
     */
    private final String subheaderLetter;

    public TeamSubheaderItem(String subheaderName, String subheaderLetter) {
        this.subheaderName = subheaderName;
        this.subheaderLetter = subheaderLetter;
    }

    public String getSubheaderName() {
        return subheaderName;
    }

    @Override
    public String getSubheaderLetter() {
        return subheaderLetter;
    }

    /**
     * Tells the list adapter to inflate the header layout instead of a team row.
     */
    @Override
    public int getLayout() {
        return R.layout.list_item_team_subheader;
    }

    /**
     * Returns an immutable empty list, so adding to it throws UnsupportedOperationException.
     */
    @NonNull
    @Override
    public List<TeamUser> getChildList() {
        return Collections.emptyList();
    }

    /**
     * Starts collapsed; with no children there is nothing to show anyway.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
