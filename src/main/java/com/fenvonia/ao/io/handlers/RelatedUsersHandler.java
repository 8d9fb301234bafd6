package com.fenvonia.ao.io.handlers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.fenvonia.ao.io.models.relations.RelUser;
import com.fenvonia.ao.io.models.relations.RelUserList;
import com.fenvonia.ao.provider.AoContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the users related to the signed-in user: one users row each, and their unmanaged
 * relationship memberships, which replace the ones stored before.
 */
public class RelatedUsersHandler extends ContentProviderHandler<RelUserList> {

    public RelatedUsersHandler(Context context, ContentResolver resolver) {
        super(context, AoContract.CONTENT_AUTHORITY, resolver);
    }

    @Override
    protected ArrayList<ContentProviderOperation> parse(RelUserList relUserList, ContentResolver resolver) {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        addClearMembers(batch, false);
        if (relUserList.relUserList != null) {
            for (RelUserList.RelatedUser user : relUserList.relUserList) {
                addUser(batch, user, user.relationIdList, false);
            }
        }
        return batch;
    }

    /**
     * Removes every stored membership of the given kind, so that the reply's memberships alone
     * remain.
     */
    static void addClearMembers(ArrayList<ContentProviderOperation> batch, boolean managed) {
        batch.add(ContentProviderOperation.newDelete(AoContract.RelationshipMembersContract.CONTENT_URI)
                .withSelection("managed = ?", new String[]{managed ? "1" : "0"})
                .build());
    }

    /**
     * Inserts or updates the user's row and adds one membership row per relationship id.
     */
    static void addUser(ArrayList<ContentProviderOperation> batch, RelUser user, List<String> relationIds,
                        boolean managed) {
        ContentValues values = new ContentValues();
        values.put("user_name", user.userName);
        // user_role is NOT NULL in the users table.
        values.put("user_role", user.userRole != null ? user.userRole : "");
        values.put("user_role_name", user.userRoleName);
        values.put("personal_name", user.personalName);
        values.put("email", user.emailAddress);
        values.put("phone_numbers", user.mobileNumber);
        batch.add(ContentProviderOperation.newInsert(AoContract.UsersContract.buildUserUri(user.userName))
                .withValues(values)
                .build());

        if (relationIds != null) {
            for (String relationId : relationIds) {
                ContentValues member = new ContentValues();
                member.put("relationship_id", relationId);
                member.put("user_id", user.userName);
                member.put("managed", managed ? 1 : 0);
                batch.add(ContentProviderOperation.newInsert(AoContract.RelationshipMembersContract.CONTENT_URI)
                        .withValues(member)
                        .build());
            }
        }
    }
}
