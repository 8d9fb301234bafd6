package com.fenvonia.ao.provider;

import android.database.Cursor;
import android.net.Uri;

/**
 * Receives the results of an {@link AoAsyncQueryHandler}. Every method does nothing here, so a
 * listener overrides only the operations it starts.
 */
public abstract class BaseAsyncQueryListener {

    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
    }

    public void onInsertComplete(int token, Object cookie, Uri uri) {
    }

    public void onUpdateComplete(int token, Object cookie, int result) {
    }

    public void onDeleteComplete(int token, Object cookie, int result) {
    }
}
