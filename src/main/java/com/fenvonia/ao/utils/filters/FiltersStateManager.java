/*
 * Singleton that keeps one 9-character '1'/'0' string per screen action type, recording which
 * filters are shown on that screen. Positions 0–2 are the mutually exclusive All/Missed/Flagged
 * choice, and positions 3–8 are call, message, chat, file access, account management and relation
 * management. applyFilters maps a ConverseEventType to one of those positions, and the is*Picked
 * methods and the count methods read them back. A single file-access-total flag is kept outside
 * the strings and is shared by every screen type. Any key not registered by populateDefaultFilters
 * or resetFilter makes every per-type method throw a NullPointerException, because the map lookup
 * returns null.
 */
package com.fenvonia.ao.utils.filters;

import com.fenvonia.ao.io.models.converse.ConverseEventType;

import java.util.HashMap;

public class FiltersStateManager {

    /**
     * Only position 0 (All) is shown by default, and every other filter starts hidden. Every
     * string must stay at least 9 characters long, since setCharAt and charAt index up to 8.
     */
    private static final String DEFAULT_FILTERS_STATE = "100000000";

    private static final char STATE_SHOW = '1';
    private static final char STATE_HIDE = '0';

    /**
     * Holds a mutable StringBuilder per screen action type, so the show* methods change the state
     * in place without putting it back into the map.
     */
    private HashMap<String, StringBuilder> mFiltersMap = new HashMap<>();

    /**
     * Created lazily by getInstance and then reused, so every caller shares the same filter state.
     */
    private static FiltersStateManager sFiltersStateManager;
    /**
     * Applies to all screen types at once and is not part of any state string, so neither
     * resetFilter nor resetFilters changes it.
     */
    private char mFilterAccessTotal = STATE_HIDE;

    private FiltersStateManager() {
        populateDefaultFilters();
    }

    public static FiltersStateManager getInstance() {
        if (sFiltersStateManager == null) {
            sFiltersStateManager = new FiltersStateManager();
        }
        return sFiltersStateManager;
    }

    /**
     * Get Filters State
     */

    public String getFiltersState(String screenActionType) {
        // Returns a String copy, so changing filters later doesn't alter a value already handed
        // out.
        return mFiltersMap.get(screenActionType).toString();
    }

    /**
     * File access counts twice because it stands for two items, itself and its Total entry. If
     * none of call, message, chat or file access is picked, the count is forced to 5 whatever else
     * is set. Example: call and file access picked gives 1 + 2 = 3.
     */
    public int getPickedFiltersCountDefault(String screenActionType) {
        int count = 0;

        if (isCallPicked(screenActionType)) count++;
        if (isMessagePicked(screenActionType)) count++;
        if (isChatPicked(screenActionType)) count++;
        if (isFileAccessPicked(screenActionType)) {
            count++;
            // count Total item
            count++;
        }
        if (isAccountManagementPicked(screenActionType)) count++;

        if (isDashboardHistoryFilterDefault(screenActionType)) count = 5;

        return count;
    }

    /**
     * Forces the count to 6 when none of the six content filters (positions 3–8) is picked.
     * Example: message, file access and relation management picked gives 1 + 2 + 1 = 4, and
     * account plus relation management together still add only 1.
     */
    public int getPickedFiltersCountMyOffice(String screenActionType) {
        int count = 0;

        if (isCallPicked(screenActionType)) count++;
        if (isMessagePicked(screenActionType)) count++;
        if (isChatPicked(screenActionType)) count++;
        if (isFileAccessPicked(screenActionType)) {
            count++;
            // count Total item
            count++;
        }
        // account and relation management count as a single item
        if (isAccountManagementPicked(screenActionType) || isRelationManagementPicked(screenActionType)) {
            count++;
        }

        if (isMyAreaHistoryFilterDefault(screenActionType)) count = 6;

        return count;
    }


    /**
     * Populate Default Filters
     */

    private void populateDefaultFilters() {
        // put replaces any existing builder, so calling this from resetFilters discards every
        // change made to these seven keys. Keys added only through resetFilter are left as they
        // are.
        mFiltersMap.put("CONTACT_ACTION", new StringBuilder(DEFAULT_FILTERS_STATE));
        mFiltersMap.put("RELATIONSHIP_TYPE_NOTIFICATIONS", new StringBuilder(DEFAULT_FILTERS_STATE));
        mFiltersMap.put("RELATIONSHIP_TYPE_MY_OFFICE", new StringBuilder(DEFAULT_FILTERS_STATE));
        mFiltersMap.put("RELATIONSHIP_TYPE_CLIENTS", new StringBuilder(DEFAULT_FILTERS_STATE));
        mFiltersMap.put("RELATIONSHIP_TYPE_TEAMS", new StringBuilder(DEFAULT_FILTERS_STATE));
        mFiltersMap.put("RELATIONSHIP_TYPE_COLLEAGUES", new StringBuilder(DEFAULT_FILTERS_STATE));
        mFiltersMap.put("RELATIONSHIP_OTHER", new StringBuilder(DEFAULT_FILTERS_STATE));

        // hide call and chat filters for  RELATIONSHIP_TYPE_MY_OFFICE
        showCall("RELATIONSHIP_TYPE_MY_OFFICE", false);
        // The default string already holds '0' at positions 3 and 5, so these two calls leave
        // MY_OFFICE equal to the default.
        showChat("RELATIONSHIP_TYPE_MY_OFFICE", false);
    }

    /**
     * Apply Filters
     */

    public void applyFilters(ConverseEventType eventType, String screenActionType, boolean isShow) {
        // RecordMsgItem shares the call position, and ConvFileAccessItem shares the file-access
        // position. Any other event type falls through the switch and changes nothing.
        switch (eventType) {
            case RecordMsgItem:
            case CallItem:
                showCall(screenActionType, isShow);
                break;
            case ConvFileAccessItem:
            case FileAccessItem:
                showFileAccess(screenActionType, isShow);
                break;
            case MsgItem:
                showMessage(screenActionType, isShow);
                break;
            case TextChatItem:
                showChat(screenActionType, isShow);
                break;
            case RelationManageItem:
                showRelationManagement(screenActionType, isShow);
                break;
            case AccountManageItem:
                showAccountManagement(screenActionType, isShow);
                break;
        }
    }

    /**
     * Sets All and clears Missed and Flagged, keeping exactly one of positions 0–2 set. showMissed
     * and showFlagged below do the same for their own position.
     */
    public void showAll(String screenActionType) {
        mFiltersMap.get(screenActionType).setCharAt(0, STATE_SHOW);
        mFiltersMap.get(screenActionType).setCharAt(1, STATE_HIDE);
        mFiltersMap.get(screenActionType).setCharAt(2, STATE_HIDE);
    }

    public void showMissed(String screenActionType) {
        mFiltersMap.get(screenActionType).setCharAt(0, STATE_HIDE);
        mFiltersMap.get(screenActionType).setCharAt(1, STATE_SHOW);
        mFiltersMap.get(screenActionType).setCharAt(2, STATE_HIDE);
    }

    public void showFlagged(String screenActionType) {
        mFiltersMap.get(screenActionType).setCharAt(0, STATE_HIDE);
        mFiltersMap.get(screenActionType).setCharAt(1, STATE_HIDE);
        mFiltersMap.get(screenActionType).setCharAt(2, STATE_SHOW);
    }

    private void showCall(String screenActionType, boolean isShow) {
        char newValue = isShow ? STATE_SHOW : STATE_HIDE;
        mFiltersMap.get(screenActionType).setCharAt(3, newValue);
    }

    private void showMessage(String screenActionType, boolean isShow) {
        char newValue = isShow ? STATE_SHOW : STATE_HIDE;
        mFiltersMap.get(screenActionType).setCharAt(4, newValue);
    }

    private void showChat(String screenActionType, boolean isShow) {
        char newValue = isShow ? STATE_SHOW : STATE_HIDE;
        mFiltersMap.get(screenActionType).setCharAt(5, newValue);
    }

    private void showFileAccess(String screenActionType, boolean isShow) {
        char newValue = isShow ? STATE_SHOW : STATE_HIDE;
        mFiltersMap.get(screenActionType).setCharAt(6, newValue);
    }

    /**
     * Changes the shared total flag only, so it takes no screen type.
     */
    public void showFileAccessTotal(boolean isShow) {
        char newValue = isShow ? STATE_SHOW : STATE_HIDE;
        mFilterAccessTotal = newValue;
    }

    private void showAccountManagement(String screenActionType, boolean isShow) {
        char newValue = isShow ? STATE_SHOW : STATE_HIDE;
        mFiltersMap.get(screenActionType).setCharAt(7, newValue);
    }

    private void showRelationManagement(String screenActionType, boolean isShow) {
        char newValue = isShow ? STATE_SHOW : STATE_HIDE;
        mFiltersMap.get(screenActionType).setCharAt(8, newValue);
    }

    /**
     * Is Screen Action Picked By Type
     */

    public boolean isAllPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(0) == STATE_SHOW;
    }

    public boolean isMissedPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(1) == STATE_SHOW;
    }

    public boolean isFlaggedPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(2) == STATE_SHOW;
    }

    public boolean isCallPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(3) == STATE_SHOW;
    }

    public boolean isMessagePicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(4) == STATE_SHOW;
    }

    public boolean isChatPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(5) == STATE_SHOW;
    }

    public boolean isFileAccessPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(6) == STATE_SHOW;
    }

    public boolean isFileAccessTotalPicked() {
        return mFilterAccessTotal == STATE_SHOW;
    }

    public boolean isAccountManagementPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(7) == STATE_SHOW;
    }

    public boolean isRelationManagementPicked(String screenActionType) {
        return mFiltersMap.get(screenActionType).charAt(8) == STATE_SHOW;
    }

    /**
     * Unlike the MyOffice check below, this ignores account and relation management. A screen with
     * only those picked still counts as default here.
     */
    public boolean isDashboardHistoryFilterDefault(String screenActionType) {
        return !isCallPicked(screenActionType) &&
                !isMessagePicked(screenActionType) &&
                !isChatPicked(screenActionType) &&
                !isFileAccessPicked(screenActionType);
    }

    public boolean isMyAreaHistoryFilterDefault(String screenActionType) {
        return !isCallPicked(screenActionType) &&
                !isMessagePicked(screenActionType) &&
                !isChatPicked(screenActionType) &&
                !isFileAccessPicked(screenActionType) &&
                !isAccountManagementPicked(screenActionType) &&
                !isRelationManagementPicked(screenActionType);
    }

    /**
     * Reset Filter
     */
    public void resetFilter(String screenActionType) {
        // Also registers a new key if screenActionType was unknown, which makes the other methods
        // usable for that key. For RELATIONSHIP_TYPE_MY_OFFICE the result matches
        // populateDefaultFilters, because the default already hides call and chat.
        mFiltersMap.put(screenActionType, new StringBuilder(DEFAULT_FILTERS_STATE));
    }

    /**
     * Reset All Filters
     */
    public void resetFilters() {
        populateDefaultFilters();
    }

}
