/*
 * Builds a batch of one insert that adds a vault_loaded row for the relationship.
 * ContentProviderHandler.parseAndApply then applies the batch.
 */
package com.fenvonia.ao.io.handlers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.fenvonia.ao.provider.AoContract;

import java.util.ArrayList;

/**
 * Records that every vault file of a relationship has been stored locally.
 */
public class AllVaultLoadedInfoHandler extends ContentProviderHandler<String> {

    public AllVaultLoadedInfoHandler(Context context, ContentResolver resolver) {
        super(context, AoContract.CONTENT_AUTHORITY, resolver);
    }

    @Override
    protected ArrayList<ContentProviderOperation> parse(String relationshipId, ContentResolver resolver) {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        ContentValues values = new ContentValues();
        // The relationship id is stored under the vault_id column, and no other column is set.
        values.put("vault_id", relationshipId);
        batch.add(ContentProviderOperation.newInsert(AoContract.VaultLoadedContract.buildUri())
                .withValues(values)
                .build());
        return batch;
    }
}
