package com.fenvonia.ao.io.handlers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;

import com.fenvonia.ao.io.models.relations.ManagedUsers;
import com.fenvonia.ao.provider.AoContract;

import java.util.ArrayList;

/**
 * Stores the users the signed-in user manages: one users row each. The managed member rows come
 * with the managed relationships (AOService.storeManagedRelations), which this reply may arrive
 * before or after.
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
                RelatedUsersHandler.addUser(batch, user, null, true);
            }
        }
        return batch;
    }
}
