/*
 * Immutable holder of five strings, each set once by the constructor; only the id, display name
 * and type ident can be read back.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity;

/**
 * One relationship the server reports as created.
 */
public class CreatedRelationship {
    private final String id;
    private final String displayName;
    private final String status;
    private final String typeIdent;
    private final String relationId;

    /**
     * Stores each value as given, with no null or format checks.
     */
    public CreatedRelationship(String id, String displayName, String status, String typeIdent,
                               String relationId) {
        this.id = id;
        this.displayName = displayName;
        this.status = status;
        this.typeIdent = typeIdent;
        this.relationId = relationId;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTypeIdent() {
        return typeIdent;
    }
}
