/*
 * Event for loaded conversation history in one of two forms: a list of ids, or a settings-updated
 * flag; each constructor fills only its own field.
 */
package com.fenvonia.ao.eventbus.historyevents;

import java.util.ArrayList;

public class ConvHistoryLoadedEvent {
    private boolean isSettingsUpdated;

    /**
     * Starts empty, so an event built by the no-arg or boolean constructor returns an empty list
     * rather than null.
     */
    private ArrayList<String> mIds = new ArrayList<>();

    public ConvHistoryLoadedEvent() {
    }

    public ConvHistoryLoadedEvent(ArrayList<String> mIds) {
        this.mIds = mIds;
    }

    public ConvHistoryLoadedEvent(boolean check) {
        isSettingsUpdated = check;
    }

    public ArrayList<String> getIds() {
        return mIds;
    }

    public boolean isSettingsUpdated() {
        return isSettingsUpdated;
    }
}
