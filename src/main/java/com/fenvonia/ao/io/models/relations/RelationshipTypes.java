package com.fenvonia.ao.io.models.relations;

/**
 * Relationship type idents as the server sends them, and the families they fall into.
 */
public class RelationshipTypes {
    private static final String TEAM = "TEAM";
    private static final String SALES_CLIENT = "SALESCLIENT";
    private static final String CLIENT_GROUP = "CLIENTGROUP";

    /**
     * Teams and client groups may hold more than two members. Null is not a group.
     */
    public static boolean isGroupRelation(String typeIdent) {
        return TEAM.equals(typeIdent) || CLIENT_GROUP.equals(typeIdent);
    }

    /**
     * Single clients and client groups. Null is not a client relation.
     */
    public static boolean isClientRelation(String typeIdent) {
        return SALES_CLIENT.equals(typeIdent) || CLIENT_GROUP.equals(typeIdent);
    }
}
