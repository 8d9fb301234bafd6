/*
 * Lists the kinds of conversation events and converts item type codes into them.
 */
package com.fenvonia.ao.io.models.converse;

public enum ConverseEventType {
    /**
     * message item
     */
    MsgItem,
    /**
     * call item
     */
    CallItem,
    /**
     * file access item
     */
    FileAccessItem,
    /**
     * conversation file access item
     */
    ConvFileAccessItem,
    /**
     * text chat item
     */
    TextChatItem,
    /**
     * account manage item
     */
    AccountManageItem,
    /**
     * relation manage item
     */
    RelationManageItem,
    /**
     * record message item
     */
    RecordMsgItem,
    ActionMsgItem;


    /**
     * Codes come partly from MessageTypes: E and S both give MsgItem, and any unmatched code,
     * including MessageTypes.UNHANDLED, also falls back to MsgItem. No code maps to
     * RelationManageItem or ActionMsgItem. A null argument throws NullPointerException at the
     * switch.
     */
    public static ConverseEventType getEventTypeByItemType(String itemType) {
        switch (itemType) {
            case MessageTypes.EMAIL:
            case MessageTypes.SMS:
                return ConverseEventType.MsgItem;
            case MessageTypes.RECORD:
                return ConverseEventType.RecordMsgItem;
            case MessageTypes.TEXT_CHAT:
                return ConverseEventType.TextChatItem;
            case "C":
                return ConverseEventType.CallItem;
            case "F":
                return ConverseEventType.FileAccessItem;
            case "CFA":
                return ConverseEventType.ConvFileAccessItem;
            case "AM":
                return ConverseEventType.AccountManageItem;
            default:
                return ConverseEventType.MsgItem;
        }
    }

    /**
     * Unlike getEventTypeByItemType, this compares against the enum name. So "MsgItem" matches
     * MsgItem but "E" does not, and null for either argument returns false.
     */
    public static boolean valueOf(String itemType, ConverseEventType converseEventType) {
        return itemType != null && converseEventType != null &&
                itemType.equals(converseEventType.name());
    }
}
