/*
 * Shows upload progress in a plain AlertDialog. It switches between a single-file layout with a
 * percentage bar and a multi-file layout with an uploaded-of-total message. onCreate looks up
 * every view once, and updateProgressValue then refreshes whichever layout matches the
 * UploadResponseBody it receives. Calls made before onCreate are dropped, since
 * isDialogComponentsNotCreated detects the missing views. Localised text comes through the
 * LocalisationManager passed to the constructor.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.progress;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UploadProgressDialog extends AlertDialog {

    public static final int SINGLE_FILE = 1;
    public static final int MULTIPLE_FILES = 2;

    public static final String TAG = "UploadProgressDialog";
    /**
     * FilesCount restricts this at compile time to SINGLE_FILE or MULTIPLE_FILES. The layout
     * choice in updateProgressValue uses the count from each response instead.
     */
    private final int mFilesCount;
    private final LocalisationManager mLocalisationManager;
    private TextView mTvProgressSingle;
    private ProgressBar mProgressBarSingle;
    private TextView mTvMessageSingle;
    private TextView mTvMessage;
    private ProgressBar mProgressBar;

    private LinearLayout mLlMultipleFiles;
    private LinearLayout mLlSingleFiles;

    public UploadProgressDialog(Context context, @FilesCount int filesCount, LocalisationManager localisationManager) {
        super(context);
        mFilesCount = filesCount;
        mLocalisationManager = localisationManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTvProgressSingle = (TextView) findViewById(R.id.tv_upload_progress_single);
        mProgressBarSingle = (ProgressBar) findViewById(R.id.pb_upload_progress_single);
        mTvMessageSingle = (TextView) findViewById(R.id.tv_upload_message_single);

        mProgressBar = (ProgressBar) findViewById(R.id.pb_upload_progress);
        mTvMessage = (TextView) findViewById(R.id.tv_upload_message);

        mLlMultipleFiles = (LinearLayout) findViewById(R.id.ll_multiple_files);
        mLlSingleFiles = (LinearLayout) findViewById(R.id.ll_single_file);
    }

    public void updateProgressValue(@NonNull UploadResponseBody progress) {

        // onCreate runs only when the dialog is first shown, so updates that arrive earlier are
        // ignored rather than reaching null views.
        if (isDialogComponentsNotCreated()) {
            return;
        }

        // Only a count of exactly 1 selects the single layout; 0 or any larger count shows the
        // multi-file message.
        if (progress.getCountFiles() == SINGLE_FILE) {
            mLlMultipleFiles.setVisibility(View.GONE);
            mLlSingleFiles.setVisibility(View.VISIBLE);

            mProgressBarSingle.setProgress(progress.getProgress());
            // Progress 42 is shown as 42%, because the doubled percent sign is a literal percent
            // in the format.
            mTvProgressSingle.setText(String.format("%d%%", progress.getProgress()));
            mTvMessageSingle.setText(progress.getFileName());
        } else {
            mLlMultipleFiles.setVisibility(View.VISIBLE);
            mLlSingleFiles.setVisibility(View.GONE);

            // The resource string goes through getValueIfExists before formatting. The uploaded
            // count and the total, for example 3 and 7, fill the template's first and second
            // slots.
            String format = String.format(mLocalisationManager.getValueIfExists(getContext().getString(R.string.misc_uploaded_files)),
                    progress.getCountUploadedFiles(), progress.getCountFiles());
            mTvMessage.setText(format);
        }
    }

    public boolean isDialogComponentsNotCreated() {
        return mProgressBar == null;
    }

    @IntDef({SINGLE_FILE, MULTIPLE_FILES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilesCount {
    }
}
