/*
 * Holds one team: its id and name, type, favourite and client-default flags as strings, active and
 * total member counts, and counts of call, message, text chat and file access items. It has no
 * setters, so values are set once in the constructor and only read afterwards.
 */
package com.fenvonia.ao.io.models.relations.team;

public class Team {
    private String groupId;
    private String groupName;
    private int activeMembCount;
    private int allMembCount;
    private String typeIdent;
    private String isFavorite;
    private String isClientDefault;
    private int callItemsCount, messageItemsCount, textChatItemsCount, fileAccessItemsCount;

    /**
     * Parameter order differs from field order: the four item counts come before the active and
     * total member counts. All six are ints, so a swapped argument still compiles.
     */
    public Team(String groupId,
                String groupName,
                String typeIdent,
                String isFavorite,
                String isClientDefault,
                int callItemsCount,
                int messageItemsCount,
                int textChatItemsCount,
                int fileAccessItemsCount,
                int activeMembCount,
                int allMembCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.typeIdent = typeIdent;
        this.isFavorite = isFavorite;
        this.isClientDefault = isClientDefault;
        this.callItemsCount = callItemsCount;
        this.messageItemsCount = messageItemsCount;
        this.textChatItemsCount = textChatItemsCount;
        this.fileAccessItemsCount = fileAccessItemsCount;
        this.activeMembCount = activeMembCount;
        this.allMembCount = allMembCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getActiveMembCount() {
        return activeMembCount;
    }

    public int getAllMembCount() {
        return allMembCount;
    }

    public String getTypeIdent() {
        return typeIdent;
    }

    /**
     * Returns the raw flag string, unlike isClientDefault, which converts its flag to a boolean.
     */
    public String isFavorite() {
        return isFavorite;
    }

    public int getCallItemsCount() {
        return callItemsCount;
    }

    public int getMessageItemsCount() {
        return messageItemsCount;
    }

    public int getTextChatItemsCount() {
        return textChatItemsCount;
    }

    public int getFileAccessItemsCount() {
        return fileAccessItemsCount;
    }

    /**
     * True only for exactly "Y"; "y", "N" or an empty string give false. The flag must not be
     * null, or equals throws.
     */
    public boolean isClientDefault() {
        return isClientDefault.equals("Y");
    }
}
