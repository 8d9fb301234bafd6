package com.fenvonia.ao.clean_architecture.presentation.vault;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's download manager answers a query with a cursor whose status and local URI columns
 * read as numbers and text; Robolectric's reads the status as 0. This gives what Android gives.
 */
@Implements(DownloadManager.class)
public class DownloadManagerShadow extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI});
        for (long id : ids) {
            DownloadManager.Request request = getRequest(id);
            if (request != null) {
                cursor.addRow(new Object[]{id, shadowOf(request).getStatus(),
                        String.valueOf(shadowOf(request).getDestination()), String.valueOf(shadowOf(request).getUri())});
            }
        }
        return cursor;
    }
}
