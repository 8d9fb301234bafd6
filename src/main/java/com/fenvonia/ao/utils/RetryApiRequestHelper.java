/*
 * Holds the most recent API request intent in a lazily created singleton so that it can be resent
 * through AOService. Each set call replaces the held request, and retrying does not clear it.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvonia.ao.services.AOService;

/**
 * Keeps the last api request so that it can be sent again.
 */
public class RetryApiRequestHelper {
    private static RetryApiRequestHelper sInstance;
    private final String TAG = RetryApiRequestHelper.class.getSimpleName();
    private Intent mLastApiRequestData;

    public static RetryApiRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RetryApiRequestHelper();
        }

        return sInstance;
    }

    public void setLastApiRequestData(Intent apiRequestData) {
        mLastApiRequestData = apiRequestData;
    }

    /**
     * Returns false and logs when nothing has been stored, and true once the request has been
     * handed to AOService.
     */
    public boolean retryLastApiRequest(Context context) {
        if (mLastApiRequestData == null) {
            Log.e(TAG, "Unable to retry api request cause data is null");
            return false;
        }

        // The intent is kept after resending, so the same request can be retried again.
        AOService.performApiRequest(context, mLastApiRequestData);
        return true;
    }

    public boolean isUploadFileRequest() {
        // False when nothing is stored; otherwise AOService decides from the intent.
        return mLastApiRequestData != null && AOService.isUploadFileRequest(mLastApiRequestData);
    }
}
