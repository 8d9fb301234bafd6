/*
 * AsyncQueryHandler runs each operation on a worker thread and calls the on*Complete methods on
 * the thread whose looper created the handler. Each override passes the result on to the optional
 * listener. The short start* overloads fill in token 0, a null cookie and null selection where
 * absent, so every call made through them looks alike to the listener.
 */
package com.fenvonia.ao.provider;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Runs content provider operations off the calling thread and hands their results to a
 * {@link BaseAsyncQueryListener}, if one is given. The short start* forms use token 0 and no
 * cookie.
 */
public class AoAsyncQueryHandler extends AsyncQueryHandler {

    /**
     * May be null; the completion methods then drop results, apart from closing a returned cursor.
     */
    private final BaseAsyncQueryListener mListener;

    /**
     * Fire-and-forget use: results are discarded.
     */
    public AoAsyncQueryHandler(ContentResolver cr) {
        this(cr, null);
    }

    public AoAsyncQueryHandler(ContentResolver cr, BaseAsyncQueryListener listener) {
        super(cr);
        mListener = listener;
    }

    /**
     * Token 0 for every call, so a listener cannot tell two such queries apart by token.
     */
    public void startQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                           String orderBy) {
        startQuery(0, null, uri, projection, selection, selectionArgs, orderBy);
    }

    public void startInsert(Uri uri, ContentValues values) {
        startInsert(0, null, uri, values);
    }

    /**
     * Null selection and arguments: the uri alone decides which rows change.
     */
    public void startUpdate(Uri uri, ContentValues values) {
        startUpdate(uri, values, null, null);
    }

    public void startUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        startUpdate(0, null, uri, values, selection, selectionArgs);
    }

    /**
     * Deletes what the uri alone selects, with no extra selection.
     */
    public void startDelete(Uri uri) {
        startDelete(0, null, uri, null, null);
    }

    /**
     * The cursor belongs to whoever receives it: with a listener, the listener must close it;
     * without one, it is closed here so it is not leaked.
     */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (mListener != null) {
            mListener.onQueryComplete(token, cookie, cursor);
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The inserted row's uri is reported only to a listener; without one it is dropped.
     */
    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        if (mListener != null) {
            mListener.onInsertComplete(token, cookie, uri);
        }
    }

    /**
     * result is the number of rows changed, as reported by the resolver.
     */
    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        if (mListener != null) {
            mListener.onUpdateComplete(token, cookie, result);
        }
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        if (mListener != null) {
            mListener.onDeleteComplete(token, cookie, result);
        }
    }
}
