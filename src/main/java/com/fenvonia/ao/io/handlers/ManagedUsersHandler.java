package com.fenvonia.ao.io.handlers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;

import com.fenvonia.ao.io.models.relations.ManagedUsers;
import com.fenvonia.ao.provider.AoContract;

import java.util.ArrayList;

/**
 * Stores the users the signed-in user manages: one users row each, and their managed
 * relationship memberships, which replace that user's ones stored before. The managed
 * relationships (AOService.storeManagedRelations) replace theirs by relationship, so either reply
 * may arrive first.
 */
public class ManagedUsersHandler extends ContentProviderHandler<ManagedUsers> {

    public ManagedUsersHandler(Context context, ContentResolver resolver) {
        super(context, AoContract.CONTENT_AUTHORITY, resolver);
    }

    @Override
    protected ArrayList<ContentProviderOperation> parse(ManagedUsers managedUsers, ContentResolver resolver) {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        if (managedUsers.managedUserList != null) {
            for (ManagedUsers.ManagedUser user : managedUsers.managedUserList) {
                batch.add(ContentProviderOperation.newDelete(AoContract.RelationshipMembersContract.CONTENT_URI)
                        .withSelection("user_id = ? AND managed = 1", new String[]{user.userName})
                        .build());
                RelatedUsersHandler.addUser(batch, user, user.relationIdList, true);
            }
        }
        return batch;
    }
}
