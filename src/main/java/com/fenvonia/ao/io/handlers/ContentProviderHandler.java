package com.fenvonia.ao.io.handlers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.fenvonia.ao.io.rest.exception.CancelBatchException;
import com.fenvonia.ao.io.rest.exception.CancelRequestException;

import java.util.ArrayList;

/**
 * Turns one server reply into a batch of content provider operations and applies it to the
 * provider of the given authority in one transaction.
 */
public abstract class ContentProviderHandler<T> {

    protected final Context mContext;
    private final String mAuthority;
    private final ContentResolver mResolver;

    public ContentProviderHandler(Context context, String authority, ContentResolver resolver) {
        mContext = context;
        mAuthority = authority;
        mResolver = resolver;
    }

    protected abstract ArrayList<ContentProviderOperation> parse(T data, ContentResolver resolver);

    /**
     * @throws CancelRequestException when the provider cancelled the batch because the database
     *                                is being cleaned; nothing of the batch is stored then.
     */
    public void parseAndApply(T data) throws CancelRequestException {
        ArrayList<ContentProviderOperation> batch = parse(data, mResolver);
        try {
            mResolver.applyBatch(mAuthority, batch);
        } catch (CancelBatchException e) {
            throw new CancelRequestException(e);
        } catch (RemoteException | OperationApplicationException e) {
            throw new RuntimeException("Problem applying batch operation", e);
        }
    }
}
