/*
 * Keeps at most one progress dialog fragment at a time in a static weak reference, together with a
 * static flag that records whether a dialog has been shown. Each show method does nothing new
 * while the flag is set and returns the cached dialog. Otherwise it reuses the cached dialog when
 * it has the same subtype and still owns a Dialog, or builds a fresh one with its arguments. It
 * then shows the dialog under one shared tag and sets the flag. The flag is cleared only by
 * dismiss, which posts the dismissal through a Handler, or by reset.
 */
package com.fenvonia.ao.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.progress.FileUploadDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.progress.LoadMediaStreamUrlDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.progress.ProcessingProgressDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.progress.SimpleProgressDialog;

import java.lang.ref.WeakReference;

public class ProgressManager {
    private static final String TAG = "ProgressManager";

    /**
     * The weak reference lets the fragment be collected even though the field is static, so get()
     * can return null once nothing else holds the dialog.
     */
    private static WeakReference<ProcessingProgressDialog> sProgressDialog;
    /**
     * Set after every show call and cleared by a successful dismiss or by reset; while it is true,
     * show calls skip creating and showing.
     */
    private static boolean sIsAdded;

    private ProgressManager() {
    }

    public static ProcessingProgressDialog show(final Activity activity, String progressText) {
        if (!sIsAdded) {
            // A new dialog is built when nothing is cached, when the cached one is another subtype
            // or has been collected (instanceof is false for null), or when its Dialog is null,
            // for example before it has been shown.
            if (sProgressDialog == null || !(sProgressDialog.get() instanceof SimpleProgressDialog) ||
                    sProgressDialog.get().getDialog() == null) {

                Bundle data = new Bundle();
                data.putString("PROGRESS_TEXT", progressText);
                SimpleProgressDialog dialog = new SimpleProgressDialog();
                dialog.setArguments(data);
                sProgressDialog = new WeakReference<ProcessingProgressDialog>(dialog);
                sIsAdded = false;
            }

            // The activity must be an AppCompatActivity for this cast. All three show methods use
            // the same fragment tag.
            sProgressDialog.get().show(((AppCompatActivity) activity).getSupportFragmentManager(), TAG);
            sIsAdded = true;
        }

        return sProgressDialog.get();
    }

    public static ProcessingProgressDialog show(Activity activity) {
        // The application context must be an AOApplication to supply the localized default text.
        String progressMessage = ((AOApplication) activity.getApplicationContext())
                .getLocalisedString(R.string.n_processing_progress_message);
        return show(activity, progressMessage);
    }

    public static FileUploadDialog showFileUploadDialog(Context context, String firstFileName, int filesCount) {
        if (!sIsAdded) {
            if (sProgressDialog == null || !(sProgressDialog.get() instanceof FileUploadDialog) ||
                    sProgressDialog.get().getDialog() == null) {

                Bundle data = new Bundle();
                data.putInt("ARG_FILE_UPLOAD_COUNT", filesCount);
                data.putString("ARG_FILE_UPLOAD_FIRST_FILENAME", firstFileName);
                FileUploadDialog dialog = new FileUploadDialog();
                dialog.setArguments(data);
                sProgressDialog = new WeakReference<ProcessingProgressDialog>(dialog);
                sIsAdded = false;
            }

            // The context must be a FragmentActivity to reach its support fragment manager.
            sProgressDialog.get().show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
            sIsAdded = true;
        }

        return (FileUploadDialog) sProgressDialog.get();
    }

    public static LoadMediaStreamUrlDialog showLoadMediaStreamUrlDialog(@NonNull Context context,
                                                                        @NonNull String title,
                                                                        @NonNull String message,
                                                                        @NonNull String fileType,
                                                                        int estimatedLoadUrlTime) {
        if (!sIsAdded) {
            if (sProgressDialog == null || !(sProgressDialog.get() instanceof LoadMediaStreamUrlDialog) ||
                    sProgressDialog.get().getDialog() == null) {

                Bundle data = new Bundle();
                data.putString("ARG_TITLE", title);
                data.putString("ARG_MESSAGE", message);
                // The estimated load time is passed to the dialog only as an int argument; nothing
                // here interprets it.
                data.putInt("ARG_ESTIMATED_LOAD_URL_TIME", estimatedLoadUrlTime);
                data.putString("ARG_FILE_TYPE", fileType);
                LoadMediaStreamUrlDialog dialog = new LoadMediaStreamUrlDialog();
                dialog.setArguments(data);
                sProgressDialog = new WeakReference<ProcessingProgressDialog>(dialog);
            }

            sProgressDialog.get().show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
            sIsAdded = true;
        }

        return (LoadMediaStreamUrlDialog) sProgressDialog.get();
    }

    public static void updateFileUploadDialogProgress(int progress) {
        // Progress updates are dropped unless an upload dialog is flagged, cached and currently
        // showing.
        if (isFileUploadDialogShowing()) {
            ((FileUploadDialog) sProgressDialog.get()).updateProgress(progress);
        }
    }

    public static void updateFileUploadDialogContent(String content, int progress) {
        if (isFileUploadDialogShowing()) {
            ((FileUploadDialog) sProgressDialog.get()).updateContent(content, progress);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so dismiss must be called from a thread
     * that has one. The dismissal then runs on that looper after the current work returns.
     */
    public static void dismiss() {
        // dismissal is posted through a handler message
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (sProgressDialog != null && sProgressDialog.get() != null &&
                        sProgressDialog.get().getDialog() != null) {

                    // Allowing state loss lets the dismissal go through even after the activity
                    // has saved its instance state.
                    sProgressDialog.get().dismissAllowingStateLoss();
                    // The flag is cleared only when a cached dialog still owned a Dialog.
                    sIsAdded = false;
                }
            }
        }.sendEmptyMessage(0);
    }

    public static boolean isFileUploadDialogShowing() {
        if (sIsAdded && sProgressDialog != null && sProgressDialog.get() instanceof FileUploadDialog) {
            Dialog dialog = sProgressDialog.get().getDialog();
            return dialog != null && dialog.isShowing();
        }

        return false;
    }

    public static boolean isLoadMediaStreamUrlDialogShowing() {
        if (sIsAdded && sProgressDialog != null && sProgressDialog.get() instanceof LoadMediaStreamUrlDialog) {
            Dialog dialog = sProgressDialog.get().getDialog();
            return dialog != null && dialog.isShowing();
        }

        return false;
    }

    /**
     * Reports any dialog subtype, unlike the two type-specific checks above.
     */
    public static boolean isProgressDialogShowing() {
        if (sIsAdded && sProgressDialog != null && sProgressDialog.get() != null &&
                sProgressDialog.get().getDialog() != null) {
            Dialog dialog = sProgressDialog.get().getDialog();
            return dialog != null && dialog.isShowing();
        }

        return false;
    }

    /**
     * Clears the flag without dismissing anything, so the next show call creates or shows a dialog
     * again.
     */
    public static void reset() {
        sIsAdded = false;
    }
}
