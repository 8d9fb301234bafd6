/*
 * Tracks a batch of file uploads and shows their progress either in an in-app dialog or in a
 * system notification. onStop moves the display to a notification and onStart cancels it, so later
 * updates go back to the dialog. showFileUploadProgress, updateUploadProgress and hideProgress
 * each send their output to whichever display the notification flag selects. An upload counts as
 * started once setUploadCount stores a positive total, and all state resets when the uploaded
 * count reaches that total or clearComponents runs.
 */
package com.fenvonia.ao.ui.delegate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.ProgressManager;

public class FileUploadProgressDelegate {

    private static final String TAG = FileUploadProgressDelegate.class.getSimpleName();

    private static final int MAX_PROGRESS_VALUE = 100;

    private final Context mContext;

    private String mFileName;
    private double mFileTotalSize;
    private int mUploadedPercents;
    private int mUploadedCount;
    private int mUploadCount;
    /**
     * Each update chooses between the notification and the dialog by this flag.
     */
    private boolean isNotificationVisible;

    public FileUploadProgressDelegate(@NonNull Context context) {
        mContext = context;
    }

    public void setUploadCount(int count) {
        mUploadCount = count;
    }

    public void onStart() {
        // Only cancels the notification; the dialog reappears at the next showFileUploadProgress.
        if (isUploadStarted()) {
            isNotificationVisible = false;
            ApplicationUtils.getNotificationManager(mContext).cancelProgressNotification();
        }
    }

    public void onStop() {
        if (isUploadStarted()) {
            isNotificationVisible = true;
            // Built from the current file name and counts, for example file two of a batch of
            // five.
            ApplicationUtils.getNotificationManager(mContext).sendProgressNotification(mFileName, mUploadedCount, mUploadCount);
        }
    }

    public void showFileUploadProgress(@NonNull FileInfo fileInfo) {
        mFileName = fileInfo.name;
        mFileTotalSize = IOUtils.getFileSize(fileInfo.localPath);
        // Reset per file, so the new file's first non-zero percentage counts as a change.
        mUploadedPercents = 0;

        if (isNotificationVisible) {
            ApplicationUtils.getNotificationManager(mContext).sendProgressNotification(fileInfo.name, mUploadedCount, mUploadCount);
        } else {
            // An open dialog is reused with the new name and count; otherwise a new dialog is
            // opened for the whole batch total.
            if (ProgressManager.isFileUploadDialogShowing()) {
                ProgressManager.updateFileUploadDialogContent(fileInfo.name, mUploadedCount);
            } else {
                ProgressManager.showFileUploadDialog(mContext, fileInfo.name, mUploadCount);
            }
        }
    }

    public void updateUploadProgress(int uploadedPercents) {
        // Values above 100 are capped, so 130 becomes 100 and is dropped if 100 was already shown.
        if (uploadedPercents > MAX_PROGRESS_VALUE) {
            uploadedPercents = MAX_PROGRESS_VALUE;
        }

        // Repeated percentages are skipped so the same value is never pushed twice.
        if (uploadedPercents != mUploadedPercents) {
            mUploadedPercents = uploadedPercents;
            if (isNotificationVisible) {
                ApplicationUtils.getNotificationManager(mContext).updateProgressNotification(uploadedPercents, mUploadedCount, mUploadCount);
            } else {
                ProgressManager.updateFileUploadDialogProgress(mUploadedPercents);
            }
        }
    }

    public void incrementUploadedCount() {
        mUploadedCount++;
        // With a total of 3, the third call makes the count equal to 3 and resets everything.
        if (mUploadedCount == mUploadCount) {
            clearComponents();
        }
    }

    private void hideProgress() {
        if (isNotificationVisible) {
            ApplicationUtils.getNotificationManager(mContext).cancelProgressNotification();
        }

        if (ProgressManager.isFileUploadDialogShowing()) {
            ProgressManager.dismiss();
        }
    }

    public void clearComponents() {
        hideProgress();

        // Setting mUploadCount to 0 makes isUploadStarted false, so onStart and onStop no longer
        // touch the notification.
        isNotificationVisible = false;
        mUploadedPercents = 0;
        mUploadedCount = 0;
        mUploadCount = 0;
        mFileTotalSize = 0;
        mFileName = null;
    }


    public boolean isUploadStarted() {
        return mUploadCount > 0;
    }
}
