/*
 * Converts managed-user cursor rows and relationship-editing server responses into presentation
 * entities. Each method is a plain field copy that keeps no state, so one instance can be shared.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.managed_relationship;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.relationship.entities.ApiEditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.CreatedRelationship;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.ApiRelationshipGroupAddedResult;

import java.util.ArrayList;

public class ManagedRelationshipEntityMapper {

    /**
     * Never returns null: a null or empty cursor gives an empty list. The cursor is read from its
     * first row to the end but left open for the caller to close.
     */
    public @NonNull ArrayList<EditRelationshipUser> transformManagedUsers(@Nullable Cursor cursor) {
        ArrayList<EditRelationshipUser> editRelationshipUserList = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst()) return editRelationshipUserList;

        String userName;
        String personalName;
        String userRole;
        do {
            userName = cursor.getString(cursor.getColumnIndex("user_name"));
            personalName = cursor.getString(cursor.getColumnIndex("personal_name"));
            userRole = cursor.getString(cursor.getColumnIndex("user_role"));

            // Every user gets false as the fourth constructor argument; nothing here reads that
            // value from the row.
            editRelationshipUserList.add(new EditRelationshipUser(userName, personalName, userRole, false));
        } while (cursor.moveToNext());

        return editRelationshipUserList;
    }

    /**
     * Builds one CreatedRelationship per entry of newApiRelationshipList, in order, copying id,
     * display name, status, type and relation id; an empty list gives an empty result.
     */
    public @NonNull ArrayList<CreatedRelationship> transformCreatedRelationship(@NonNull ApiRelationshipGroupAddedResult apiRelationshipGroupAddedResult) {
        ArrayList<CreatedRelationship> createdRelationshipArrayList = new ArrayList<>();

        for (ApiRelationship apiRelationship : apiRelationshipGroupAddedResult.newApiRelationshipList) {
            createdRelationshipArrayList.add(new CreatedRelationship(apiRelationship.id, apiRelationship.displayName, apiRelationship.status,
                    apiRelationship.typeIdent, apiRelationship.relationId));
        }

        return createdRelationshipArrayList;
    }

    /**
     * SuccessMsg may be null and is passed through unchanged.
     */
    public @NonNull EditRelationshipOperationResult transformOperationResult(@NonNull ApiEditRelationshipOperationResult apiOperationResult) {
        return new EditRelationshipOperationResult(apiOperationResult.successMsg);
    }
}
