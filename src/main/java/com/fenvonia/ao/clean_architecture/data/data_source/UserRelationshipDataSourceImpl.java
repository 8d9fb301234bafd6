/*
 * Reads and writes the user's relationship data through the ContentResolver. It looks up a
 * relationship's other members, deletes a relationship with its logs, removes one member, sets a
 * user's online flag, and resyncs the whole relationship list from a server response. The resync
 * is a mark-and-sweep. One batch marks every unmanaged relationship for deletion, clears the mark
 * on each relationship row the response still names, and inserts the relationship types. A second
 * pass then deletes whatever is still marked, along with its logs and any notification tied to it.
 * Each cursor is closed here after the mapper has read it.
 */
package com.fenvonia.ao.clean_architecture.data.data_source;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.clean_architecture.data.relationship.entities.RelationshipDomainEntityMapper;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.RelationType;
import com.fenvonia.ao.io.models.relations.UserRelation;
import com.fenvonia.ao.io.models.relations.UserRelations;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.UserController;

import java.io.IOException;
import java.util.ArrayList;

public class UserRelationshipDataSourceImpl implements UserRelationshipDataSource {

    private final Context                           context;
    private final RelationshipDomainEntityMapper    relationshipDomainEntityMapper;
    private final ContentResolver                   contentResolver;
    private final UserController                    userController;
    private final AONotificationManager             notificationManager;

    public UserRelationshipDataSourceImpl(Context context,
                                          RelationshipDomainEntityMapper relationshipDomainEntityMapper,
                                          UserController userController,
                                          AONotificationManager notificationManager) {
        this.context = context;
        this.relationshipDomainEntityMapper = relationshipDomainEntityMapper;
        // Fetched once so every call goes through the same resolver of this context.
        this.contentResolver = context.getContentResolver();
        this.userController = userController;
        this.notificationManager = notificationManager;
    }

    @Nullable
    @Override
    public RelationshipInfo getRelationshipInfo(@NonNull String relId) {
        // Excludes the system user name from preferences, so the mapper only sees the other
        // members of relId.
        String[] relMembersSelectionArgs = new String[]{PrefsUtils.getSystemUserName()};
        Uri urlMember = AoContract.RelationshipMembersContract.buildRelationMembersUri(relId, false);
        Cursor cursor = contentResolver.query(urlMember, null, "user_id != ?", relMembersSelectionArgs, null);
        // Mapping has to happen before the cursor is closed below, and the result is returned as
        // given, possibly null.
        RelationshipInfo relationshipInfo = relationshipDomainEntityMapper.transformRelationshipInfo(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return relationshipInfo;
    }

    @Override
    public void deleteRelationshipInfo(@NonNull String relId) {
        // Removes the relationship row, then each log table's rows addressed by the same id. These
        // are separate calls, not a batch, so a failure partway leaves the earlier deletes done.
        // None of these calls touches the relationship member rows.
        contentResolver.delete(AoContract.RelationshipsContract.buildUri(relId), null, null);
        contentResolver.delete(AoContract.CallLogContract.buildUri(relId), null, null);
        contentResolver.delete(AoContract.MessageLogContract.buildUri(relId), null, null);
        contentResolver.delete(AoContract.FileAccessLogContract.buildUri(relId), null, null);
        contentResolver.delete(AoContract.ConvFileAccessLogContract.buildUri(relId), null, null);
        contentResolver.delete(AoContract.TextChatLogContract.buildUri(relId), null, null);
        contentResolver.delete(AoContract.AccountManageLogContract.buildUri(relId), null, null);
    }

    @Override
    public void deleteUserFromRelationship(@NonNull String relId, @NonNull String userName) {
        // Deletes only userName's membership row in relId; the user row and the relationship row
        // are left as they are.
        contentResolver.delete(AoContract.RelationshipMembersContract.buildUserInRelationUri(relId, userName), null, null);
    }

    @Override
    public void updateUserOnlinePresence(@NonNull String userName, boolean isOnline) {
        Uri uri = AoContract.UsersContract.buildUserUri(userName);
        String selection = "";
        String[] selectionArgs;

        // Going online is filtered only when isPersonalCompany or isChatFOSSCompany holds: the
        // flag is then set only if the user belongs to an active COLLEAGUE relationship. Going
        // offline, or any other company, updates the user without that check.
        if (isOnline && (userController.isPersonalCompany() || userController.isChatFOSSCompany())) {

            // only users that are members of an active colleague relationship
            String subQuery = "(SELECT COUNT (*) FROM 'relationships'"
                    + " JOIN 'relationships_members' ON rel_id = relationship_id"
                    + " JOIN 'users' ON user_id = user_name"
                    + " WHERE type_ident = ? AND status = ? AND user_id = ?)";
            // The subquery's COUNT acts as a boolean in the WHERE clause: 0 blocks the update, and
            // any positive count lets it through. For example, a user in one active COLLEAGUE
            // relationship gives a count of 1, so the row matching user_name is updated.
            selection = subQuery + " AND ";
            // The first three arguments fill the subquery's placeholders in order (type, status,
            // user id), and the fourth fills the user_name placeholder appended below.
            selectionArgs = new String[]{"COLLEAGUE", "A", userName, userName};
        } else {
            selectionArgs = new String[]{userName};
        }

        // Appended in both branches. Offline gives just "user_name = ?" with one argument, while
        // the filtered case gives "(subquery) AND user_name = ?" with four.
        selection += "user_name = ?";

        ContentValues mRelationshipValues = new ContentValues();
        mRelationshipValues.put("is_online", isOnline ? 1 : 0);

        contentResolver.update(uri, mRelationshipValues, selection, selectionArgs);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void updateUserRelationships(@Nullable UserRelations userRelations) throws IOException {
        // Order matters. Marking must be queued before the updates so that rows still in the
        // response end up unmarked, and the sweep must run only after the batch has been applied.
        // With a null or empty response, every unmanaged relationship stays marked and is deleted.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        markAllRelationshipsAsDeleted(batch);
        updateOrInsertRelationships(batch, userRelations);
        insertRelationshipTypes(batch, userRelations);
        try {
            contentResolver.applyBatch("com.alwaysorg.chatfoss.provider", batch);
        } catch (RemoteException | OperationApplicationException e) {
            // Both provider exceptions surface as an IOException carrying only the message text,
            // and the sweep below is then skipped.
            throw new IOException(e.getMessage());
        }
        removeAllMarkedRelationships();
    }

    private void markAllRelationshipsAsDeleted(@NonNull ArrayList<ContentProviderOperation> batch) {
        // Only unmanaged rows (is_managed=0) are marked, and the sweep query uses the same
        // restriction, so managed rows are never removed by this resync.
        ContentValues deleteValues = new ContentValues();
        deleteValues.put("need_delete", 1);
        batch.add(ContentProviderOperation
                .newUpdate(AoContract.RelationshipsContract.CONTENT_URI)
                .withSelection("is_managed" + "=0", null)
                .withValues(deleteValues)
                .build());
    }

    private void updateOrInsertRelationships(@NonNull ArrayList<ContentProviderOperation> batch, @Nullable UserRelations userRelations) {
        // A null response, a null list or an empty list adds no operations, which leaves every
        // mark in place.
        if (userRelations != null && userRelations.userRelationList != null && userRelations.userRelationList.size() > 0) {
            ArrayList<UserRelation> userRelationList = userRelations.userRelationList;
            String typeIdent;
            for (int i = 0; i < userRelationList.size(); i++) {
                UserRelation userRelation = userRelationList.get(i);
                ContentValues values;
                // Null entries are skipped, and so is a relation whose typeRelList is null.
                if (userRelation != null) {
                    typeIdent = userRelation.typeIdent;
                    ArrayList<ApiRelationship> typeRelList = userRelation.typeRelList;
                    if (typeRelList != null) {
                        for (int j = 0; j < typeRelList.size(); j++) {
                            ApiRelationship currentRelationship = typeRelList.get(j);
                            values = new ContentValues();
                            values.put("type_ident", typeIdent);
                            values.put("rel_id", currentRelationship.id);
                            values.put("display_name", currentRelationship.displayName);
                            values.put("status", currentRelationship.status);
                            values.put("scope_id", currentRelationship.scopeId);
                            values.put("is_favorite", currentRelationship.favoriteInd);
                            values.put("is_client_default", currentRelationship.isClientDefault);
                            values.put("UserStatusInRel", currentRelationship.userStatusInRel);
                            values.put("name_entered", currentRelationship.nameEntered);
                            // Clearing need_delete is what saves this relationship from the sweep.
                            // A rel_id with no unmanaged row matches nothing, because an update
                            // never inserts a row.
                            values.put("need_delete", 0);
                            values.put("is_managed", 0);

                            // An update of the unmanaged row with this rel_id; the managed copy
                            // of the same relationship stays managed.
                            batch.add(ContentProviderOperation
                                    .newUpdate(AoContract.RelationshipsContract.CONTENT_URI)
                                    .withValues(values)
                                    .withSelection("rel_id" + "=? AND is_managed=0", new String[]{currentRelationship.id})
                                    .build());

                        }
                    }
                }
            }
        }
    }


    private void insertRelationshipTypes(@NonNull ArrayList<ContentProviderOperation> batch, @Nullable UserRelations userRelations) {
        if (userRelations != null && userRelations.relationTypeList != null && userRelations.relationTypeList.size() > 0) {
            for (int i = 0; i < userRelations.relationTypeList.size(); i++) {
                RelationType type = userRelations.relationTypeList.get(i);
                ContentValues types = new ContentValues();
                // Adds one insert per received type each time the resync runs.
                types.put("rel_type_ident", type.ident);
                types.put("rel_type_name", type.displayName);
                batch.add(ContentProviderOperation
                        .newInsert(AoContract.RelationshipTypesContract.CONTENT_URI)
                        .withValues(types)
                        .build());
            }
        }
    }

    private void removeAllMarkedRelationships() {
        Uri relationshipUri = AoContract.RelationshipsContract.CONTENT_URI;
        // Finds the rows the batch left marked, again limited to unmanaged rows so that managed
        // copies of a relationship are kept.
        Cursor cursor = contentResolver.query(relationshipUri,
                null,
                "need_delete" + "=1"
                        + " AND " +
                        "is_managed" + "=0",
                null,
                null);

        ArrayList<String> relationshipIds = relationshipDomainEntityMapper.transformRelationshipIds(cursor);
        if (cursor != null) {
            cursor.close();
        }
        // A null id list means nothing is swept.
        if (relationshipIds != null) {
            deleteAllRelationshipsInfo(relationshipIds);
        }
    }

    private void deleteAllRelationshipsInfo(@NonNull ArrayList<String> relationshipIds) {
        // For each swept id, first clears a notification tied to it, then deletes its row and logs
        // through deleteRelationshipInfo.
        for (String relationshipId : relationshipIds) {
            // cancel system notification
            if (!TextUtils.isEmpty(PrefsUtils.getNotificationRelId()) && PrefsUtils.getNotificationRelId().equals(relationshipId)) {
                // Runs only when the stored notification rel id equals this relationship. The
                // stored id is then cleared so that no stored id is left pointing at a deleted
                // relationship.
                notificationManager.cancelNotification(1005000);
                PrefsUtils.setNotificationRelId(null);
            }
            // delete all info related with this relationship
            deleteRelationshipInfo(relationshipId);
        }
    }

    @Nullable
    @Override
    public ArrayList<String> getRelationshipIds() {
        Uri relationshipUri = AoContract.RelationshipsContract.CONTENT_URI;
        // No selection is given, so ids of managed and unmanaged rows are both returned, including
        // rows currently marked for deletion.
        Cursor cursor = contentResolver.query(relationshipUri, null, null, null, null);
        ArrayList<String> relationshipIds = relationshipDomainEntityMapper.transformRelationshipIds(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return relationshipIds;
    }
}
