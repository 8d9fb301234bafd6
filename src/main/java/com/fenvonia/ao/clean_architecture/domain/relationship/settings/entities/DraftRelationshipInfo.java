/*
 * Makes an editable copy of a relationship's info, taking every field from a loaded info but
 * giving the users their own list so draft edits leave the source untouched. Users can be
 * appended, confirmed from the end of the list, or dropped while unconfirmed. A fresh info can
 * prune confirmed users it no longer contains. Each method that adds or removes users resets
 * userCount to the list size.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DraftRelationshipInfo extends RelationshipInfo {
    public DraftRelationshipInfo(@NonNull RelationshipInfo relationshipInfo) {
        super(
                relationshipInfo.getUserOnlineCount(),
                relationshipInfo.getUserCount(),
                relationshipInfo.isDefaultClient(),
                relationshipInfo.getId(),
                relationshipInfo.getDisplayName(),
                relationshipInfo.getTypeIdent(),
                new ArrayList<>(relationshipInfo.getUsers()),
                relationshipInfo.isActive(),
                relationshipInfo.getUserStatusInRel());
    }

    public void addUsers(@NonNull List<RelationshipUser> users) {
        this.users.addAll(users);
        // Recomputed from the list rather than incremented, so the count always matches the list
        // after an append.
        this.userCount = this.users.size();
    }

    // Confirms the trailing run of unconfirmed users, stopping at the last confirmed one
    public void confirmUsers() {
        // For example, confirmed flags [T,F,T,F,F] become [T,F,T,T,T], and the unconfirmed user at
        // index 1 stays unconfirmed.
        for (int i=users.size()-1; i>=0; --i) {
            RelationshipUser user = users.get(i);
            if (user.isConfirmed()) break;
            users.set(i, RelationshipUser.confirm(user));
        }
    }

    public void removeUnconfirmedUsers() {
        Iterator<RelationshipUser> it = users.iterator();
        while (it.hasNext()) {
            RelationshipUser user = it.next();
            // Removing through the iterator avoids the ConcurrentModificationException that a list
            // removal inside a for-each loop would throw.
            if (!user.isConfirmed()) it.remove();
        }
        this.userCount = users.size();
    }

    public void updateRelationshipInfo(RelationshipInfo info) {
        // Only the online count and the user list are refreshed from the fresh info; the other
        // fields keep their draft values.
        this.userOnlineCount = info.getUserOnlineCount();
        boolean isUserExist;
        Iterator<RelationshipUser> it = users.iterator();
        while (it.hasNext()) {
            RelationshipUser user = it.next();
            // Only confirmed users are checked, matched by personal name, so unconfirmed users
            // survive even when absent from the fresh info.
            if (user.isConfirmed()) {
                isUserExist = false;
                for (RelationshipUser infoUser : info.getUsers()) {
                    if (user.getPersonalName().equals(infoUser.getPersonalName())) {
                        isUserExist = true;
                        break;
                    }
                }
                if (!isUserExist) {
                    it.remove();
                }
            }
        }
        this.userCount = users.size();
    }
}
