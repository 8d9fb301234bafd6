/*
 * Immutable holder for one colleague row: the constructor sets every field once and the class
 * offers only getters, so a changed value needs a new instance.
 */
package com.fenvonia.ao.io.models.relations.colleague;

/**
 * One colleague relationship as the colleague list shows it. Counts stay the strings the
 * relationships table holds; isFavorite is "Y" or "N".
 */
public class Colleague {

    /**
     * Relationship id as a string; together with typeIdent it identifies which relationship the
     * row stands for.
     */
    private final String relId;
    private final String typeIdent;
    private final String relDisplayName;
    /**
     * Kept as the database's text rather than parsed, so callers convert it themselves when they
     * need a number.
     */
    private final String callItemsCount;
    private final String messageItemsCount;
    private final String textChatItemsCount;
    private final String fileAccessItemsCount;
    /**
     * Compare with "Y"; the getter isFavorite() returns this string, not a boolean.
     */
    private final String isFavorite;
    /**
     * Kept as an int, unlike the string counts; see isOnline() for the value meaning offline.
     */
    private final int isOnline;
    /**
     * Count of users taking part in the relationship, as passed in by the caller.
     */
    private final int usersInRelation;

    /**
     * Argument order must follow the parameter list exactly, because seven of the parameters are
     * Strings and a swap still compiles.
     */
    public Colleague(String relId, String typeIdent, String relDisplayName, String callItemsCount,
                     String messageItemsCount, String textChatItemsCount, String fileAccessItemsCount,
                     String isFavorite, int isOnline, int usersInRelation) {
        this.relId = relId;
        this.typeIdent = typeIdent;
        this.relDisplayName = relDisplayName;
        this.callItemsCount = callItemsCount;
        this.messageItemsCount = messageItemsCount;
        this.textChatItemsCount = textChatItemsCount;
        this.fileAccessItemsCount = fileAccessItemsCount;
        this.isFavorite = isFavorite;
        this.isOnline = isOnline;
        this.usersInRelation = usersInRelation;
    }

    public String getRelId() {
        return relId;
    }

    public String getTypeIdent() {
        return typeIdent;
    }

    public String getRelDisplayName() {
        return relDisplayName;
    }

    public String getCallItemsCount() {
        return callItemsCount;
    }

    public String getMessageItemsCount() {
        return messageItemsCount;
    }

    public String getTextChatItemsCount() {
        return textChatItemsCount;
    }

    public String getFileAccessItemsCount() {
        return fileAccessItemsCount;
    }

    /**
     * Returns the raw "Y"/"N" string despite the is prefix, so if (colleague.isFavorite()) does
     * not compile; compare with "Y" instead.
     */
    public String isFavorite() {
        return isFavorite;
    }

    /**
     * 0 when the other member is offline.
     */
    public int isOnline() {
        return isOnline;
    }

    public int getUsersInRelation() {
        return usersInRelation;
    }
}
