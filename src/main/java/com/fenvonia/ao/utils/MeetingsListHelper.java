package com.fenvonia.ao.utils;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.relations.team.TeamContentItem;
import com.fenvonia.ao.io.models.relations.team.TeamViewItem;
import com.fenvonia.ao.services.meeting.models.MeetingInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers whether the teams tab and the clients tab hold a relationship with a running meeting,
 * as seen the last time each tab's list was shown, so the relationships screen can open the tab
 * that has one.
 */
public class MeetingsListHelper {

    private boolean mTeamHasMeetings;
    private boolean mClientHasMeetings;

    /**
     * Checks the shown list of the checked tab against the meetings. Called when the list was
     * reloaded (listReloaded true) or when new meetings arrived; before any list was loaded, an
     * empty list leaves the earlier state.
     */
    public void updateList(boolean listReloaded, @IdRes int checkedTabId,
                           @NonNull List<TeamViewItem> items, @NonNull List<MeetingInfo> meetings) {
        if (!listReloaded && items.isEmpty()) {
            return;
        }
        Set<String> meetingRelationIds = new HashSet<>();
        for (MeetingInfo meeting : meetings) {
            meetingRelationIds.add(meeting.getRelationId());
        }
        boolean hasMeetings = false;
        for (TeamViewItem item : items) {
            if (item instanceof TeamContentItem
                    && meetingRelationIds.contains(((TeamContentItem) item).getTeam().getGroupId())) {
                hasMeetings = true;
                break;
            }
        }
        if (checkedTabId == R.id.rbtn_teams) {
            mTeamHasMeetings = hasMeetings;
        } else if (checkedTabId == R.id.rbtn_clients) {
            mClientHasMeetings = hasMeetings;
        }
    }

    /**
     * True when the teams tab has a meeting and the checked tab is the teams tab or has none.
     */
    public boolean isTeamHasMeetings(@IdRes int checkedTabId) {
        return mTeamHasMeetings && (checkedTabId == R.id.rbtn_teams || !checkedTabHasMeetings(checkedTabId));
    }

    /**
     * True when the clients tab has a meeting and the checked tab is the clients tab or has none.
     */
    public boolean isClientHasMeetings(@IdRes int checkedTabId) {
        return mClientHasMeetings && (checkedTabId == R.id.rbtn_clients || !checkedTabHasMeetings(checkedTabId));
    }

    private boolean checkedTabHasMeetings(@IdRes int checkedTabId) {
        return (checkedTabId == R.id.rbtn_teams && mTeamHasMeetings)
                || (checkedTabId == R.id.rbtn_clients && mClientHasMeetings);
    }
}
