/*
 * A process-wide singleton keeps the pending favorite-toggle request intents in a list. When a
 * request finishes with an exception, it reads the relationship id and the requested favorite
 * index from the intent's extras. It then writes the opposite "is_favorite" value through the
 * content resolver. Every finished request, failed or not, is then removed from the list.
 */
package com.fenvonia.ao.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.fenvonia.ao.provider.AoContract;

import java.util.LinkedList;

/**
 * Helps organise request about update favorites state of relationship.
 */
public class RelationshipFavoriteStateRequestHandler {
    private static RelationshipFavoriteStateRequestHandler sInstance;
    private final LinkedList<Intent> mRequests;
    private final String TAG = RelationshipFavoriteStateRequestHandler.class.getSimpleName();
    private final String mKeyRelationshipId;
    /**
     * The extra keys are fixed by the first getInstance call.
     */
    private final String mKeyFavoriteIndex;

    private RelationshipFavoriteStateRequestHandler(String keyRelationshipId, String keyFavoriteIndex) {
        mKeyRelationshipId = keyRelationshipId;
        mKeyFavoriteIndex = keyFavoriteIndex;
        mRequests = new LinkedList<>();
    }

    public static RelationshipFavoriteStateRequestHandler getInstance(
            @NonNull String keyRelationshipId,
            @NonNull String keyFavoriteIndex) {

        // Later calls with different keys still get the first instance and its original keys.
        if (sInstance == null) {
            sInstance = new RelationshipFavoriteStateRequestHandler(keyRelationshipId, keyFavoriteIndex);
        }

        return sInstance;
    }

    @WorkerThread
    public void addNewRequest(@NonNull Intent requestData) {
        mRequests.add(requestData);
    }

    @WorkerThread
    public void handleFinishedRequest(Context context, @NonNull Intent requestData, @Nullable Exception exception) {
        // Reverting flips the requested value: a failed request with index "Y" writes "N", and any
        // other index writes "Y".
        if (exception != null) {
            // revert flag 'is_favorite' in the DB with proper relationship
            String relationshipId = requestData.getStringExtra(mKeyRelationshipId);
            // The index extra must be present, because a missing extra gives null and the equals
            // call below would throw.
            String favoriteIndex = requestData.getStringExtra(mKeyFavoriteIndex);
            Uri uri = AoContract.RelationshipsContract.buildFavoriteIndexUri(relationshipId);
            ContentValues values = new ContentValues();
            values.put("is_favorite", favoriteIndex.equals("Y") ? "N" : "Y");
            context.getContentResolver().update(uri, values, null, null);
        }

        // delete existing request data after it complete
        deleteFinishedRequest(requestData);
    }

    private void deleteFinishedRequest(Intent requestData) {
        // Intent does not override equals, so indexOf finds only the same Intent object that was
        // added earlier.
        int index = mRequests.indexOf(requestData);
        if(index == -1) {
            // no needed request found
            return;
        }

        mRequests.remove(index);
    }
}
