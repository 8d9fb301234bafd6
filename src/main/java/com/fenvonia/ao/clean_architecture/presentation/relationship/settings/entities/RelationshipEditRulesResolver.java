/*
 * Turns a company type, an edit index, a required-default index and a relationship type into a
 * RelationshipEditRules with five permission flags. The company type is fixed at construction. The
 * two indexes come through setters and must be set before resolve runs, because resolve calls
 * equals on them. Every flag starts false and can only turn on when the edit index is "Y" or "P".
 * PERSONAL and CHATFOSS companies get fixed rules, and every other company type branches on the
 * required-default index.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.relations.RelationshipTypes;

public class RelationshipEditRulesResolver {

    private final String companyType;
    /**
     * Only "Y" and "P" enable any flag in resolve, and only "Y" also allows member editing for
     * client relations.
     */
    private String editRelationshipIndex;
    private String reqDefaultRelationshipIndex;
    private boolean canSendInvitation;

    public RelationshipEditRulesResolver(@NonNull String companyType) {
        this.companyType = companyType;
    }

    public void setEditRelationshipIndex(@Nullable String editRelationshipIndex) {
        // A null index becomes "N", which makes resolve return all flags false.
        if (editRelationshipIndex == null) {
            editRelationshipIndex = "N";
        }

        this.editRelationshipIndex = editRelationshipIndex;
    }

    public void setReqDefaultRelationshipIndex(@NonNull String reqDefaultRelationshipIndex) {
        this.reqDefaultRelationshipIndex = reqDefaultRelationshipIndex;
    }

    public void setCanSendInvitation(boolean canSendInvitation) {
        this.canSendInvitation = canSendInvitation;
    }

    @NonNull
    public RelationshipEditRules resolve(@NonNull String relationshipType,
                                         boolean isClientGroupIncludeClients) {
        boolean allowDeleteDefaultRelationship = false;
        boolean allowEditMembers = false;
        boolean allowDeleteMembers = false;
        boolean allowChatMembers = false;
        boolean allowRemoveMembers = false;

        boolean isGroupRelation = RelationshipTypes.isGroupRelation(relationshipType);
        if (editRelationshipIndex.equals("Y") || editRelationshipIndex.equals("P")) {
            // PERSONAL only allows deleting the default relationship, and only for group
            // relations. CHATFOSS also allows deleting members, again only for group relations.
            // Member editing is never enabled for either of them.
            if (companyType.equals("PERSONAL")) {
                if (isGroupRelation) {
                    allowDeleteDefaultRelationship = true;
                }
            } else if (companyType.equals("CHATFOSS")) {
                if (isGroupRelation) {
                    allowDeleteDefaultRelationship = true;
                    allowDeleteMembers = true;
                }
            } else {
                // With index "N", group relations may delete the default relationship and members.
                // Removal is allowed only for type "TEAM", whether or not it is a group relation.
                // Chat and edit stay false because the check further down skips "N".
                if (reqDefaultRelationshipIndex.equals("N")) {
                    allowDeleteDefaultRelationship = isGroupRelation;
                    allowDeleteMembers = isGroupRelation;
                    allowRemoveMembers = relationshipType.equals("TEAM");
                } else if (reqDefaultRelationshipIndex.equals("Y")) {
                    if (isGroupRelation) {
                        allowDeleteDefaultRelationship = true;

                        // With index "Y", members of a group "CLIENTGROUP" can always be deleted.
                        // Removal is allowed only when the group does not include clients.
                        if (relationshipType.equals("CLIENTGROUP")) {
                            if (isClientGroupIncludeClients) {
                                allowDeleteMembers = true;
                                allowRemoveMembers = false;
                            } else {
                                allowDeleteMembers = true;
                                allowRemoveMembers = true;
                            }
                        } else {
                            allowDeleteMembers = true;
                            allowRemoveMembers = true;
                        }
                    }
                } else {
                    // Any index other than "N" or "Y" is stricter for a client group that includes
                    // clients: deleting and removing members both stay false.
                    if (isGroupRelation) {
                        allowDeleteDefaultRelationship = true;

                        if (relationshipType.equals("CLIENTGROUP")) {
                            if (isClientGroupIncludeClients) {
                                allowDeleteMembers = false;
                                allowRemoveMembers = false;
                            } else {
                                allowDeleteMembers = true;
                                allowRemoveMembers = true;
                            }
                        } else {
                            allowDeleteMembers = true;
                            allowRemoveMembers = true;
                        }
                    }
                }

                // For example, an index other than "N", a client relation and edit index "P" give
                // chat true but edit false. With edit index "Y", both are true.
                if(!reqDefaultRelationshipIndex.equals("N")) {
                    if (RelationshipTypes.isClientRelation(relationshipType)) {
                        allowChatMembers = true;
                        if (editRelationshipIndex.equals("Y")) {
                            allowEditMembers = true;
                        }
                    }
                }
            }
        }

        return new RelationshipEditRules(
                allowDeleteDefaultRelationship,
                allowEditMembers,
                allowDeleteMembers,
                allowChatMembers,
                allowRemoveMembers);
    }
}
