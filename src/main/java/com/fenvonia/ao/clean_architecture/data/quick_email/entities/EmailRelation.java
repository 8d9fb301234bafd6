package com.fenvonia.ao.clean_architecture.data.quick_email.entities;

/**
 * The relationship a quick e-mail went to, as returned by the send call.
 */
public class EmailRelation {
    private final String id;
    private final String typeIdent;
    private final String displayName;
    private final String isClientDefault;
    private final String isNewRelFlag;

    public EmailRelation(String id, String typeIdent, String displayName, String isClientDefault,
                         String isNewRelFlag) {
        this.id = id;
        this.typeIdent = typeIdent;
        this.displayName = displayName;
        this.isClientDefault = isClientDefault;
        this.isNewRelFlag = isNewRelFlag;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * "Y" when the send created the relationship.
     */
    public String getIsNewRelFlag() {
        return isNewRelFlag;
    }
}
