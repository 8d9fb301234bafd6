package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

/**
 * What the user may change on a relationship's settings screen. RelationshipEditRulesResolver
 * passes its five flags in this constructor's order: its group-relation flag that allows deleting
 * the relationship lets the name be edited, member deletion lets users be added, the client-chat
 * flag shows the default-client status, client edit lets it be set, and where members may be
 * removed (teams, groups without clients) clients are left out of the contact picker.
 */
public class RelationshipEditRules {
    private final boolean canEditName;
    private final boolean canSetDefaultClient;
    private final boolean canAddUsers;
    private final boolean shouldShowDefaultClientStatus;
    private final boolean shouldExcludeClients;

    public RelationshipEditRules(boolean canEditName, boolean canSetDefaultClient,
                                 boolean canAddUsers, boolean shouldShowDefaultClientStatus,
                                 boolean shouldExcludeClients) {
        this.canEditName = canEditName;
        this.canSetDefaultClient = canSetDefaultClient;
        this.canAddUsers = canAddUsers;
        this.shouldShowDefaultClientStatus = shouldShowDefaultClientStatus;
        this.shouldExcludeClients = shouldExcludeClients;
    }

    public boolean canEditName() {
        return canEditName;
    }

    public boolean canSetDefaultClient() {
        return canSetDefaultClient;
    }

    public boolean canAddUsers() {
        return canAddUsers;
    }

    public boolean shouldShowDefaultClientStatus() {
        return shouldShowDefaultClientStatus;
    }

    public boolean shouldExcludeClients() {
        return shouldExcludeClients;
    }
}
