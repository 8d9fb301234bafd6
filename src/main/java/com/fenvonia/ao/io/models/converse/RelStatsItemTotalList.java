/*
 * Holds unread counts for each relationship id, split by kind into calls, text chats, messages,
 * file accesses and account actions.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getConverseHistTotals.php: per relationship, how many items of each kind are unread.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelStatsItemTotalList {
    /**
     * Null when the reply lacks the list.
     */
    @JsonProperty("RelStatsItemTotalList")
    public ArrayList<RelStatsItemTotal> relStatsItemTotalList;

    /**
     * The counts are primitive ints, so any count the server leaves out reads as 0 rather than
     * null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RelStatsItemTotal {
        @JsonProperty("RelationId")
        public String relationId;
        @JsonProperty("CallsCountTotal")
        public int callsCountTotal;
        @JsonProperty("TextChatCountTotal")
        public int textChatCountTotal;
        @JsonProperty("MessageCountTotal")
        public int messageCountTotal;
        @JsonProperty("FileAccessCountTotal")
        public int fileAccessCountTotal;
        @JsonProperty("AccountManageCountTotal")
        public int accountManageCountTotal;
    }
}
