/*
 * Shows and updates one non-cancelable upload progress dialog for fragments that implement
 * UploadView. The first showProgressDialog call with show set to true builds the dialog. It picks
 * the multiple-files type and the plural title when more than one file is counted. Later calls
 * only push new progress into that same dialog. dismissProgressDialog closes the dialog and clears
 * the field, so the next show call builds a fresh one, and onDestroy calls it so the dialog does
 * not outlive the fragment.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.upload;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.progress.UploadProgressDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.ui.fragments.base.BaseRelActionFragment;

public abstract class BaseUploadFragment extends BaseRelActionFragment implements UploadView {

    /**
     * Non-null only while a dialog is showing; whether it is null decides if showProgressDialog
     * creates a dialog or updates the existing one.
     */
    private UploadProgressDialog mAlertDialog;


    @Override
    public void showProgressDialog(boolean show, @NonNull UploadResponseBody responseBodyFile, boolean hideBtnVisibility) {
        String title;
        int type = UploadProgressDialog.SINGLE_FILE;

        // Once a dialog exists, show is ignored and only progress is updated; with no dialog,
        // passing show as false does nothing.
        if (mAlertDialog == null) {
            if (show) {
                if (responseBodyFile.getCountFiles() > 1) {
                    type = UploadProgressDialog.MULTIPLE_FILES;
                    title = getLocalisedString(R.string.misc_uploading_files);
                } else title = getLocalisedString(R.string.misc_uploading_file);

                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_progress, null);
                mAlertDialog = new UploadProgressDialog(getContext(),type,mLocalisationManager);
                mAlertDialog.setView(view);
                mAlertDialog.setTitle(title);
                mAlertDialog.setCancelable(false);

                // Without this flag the dialog has no button and, being non-cancelable, stays
                // until dismissProgressDialog is called.
                if (hideBtnVisibility) {
                    mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getLocalisedString(R.string.misc_hide),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Going through dismissProgressDialog resets the field, so a
                                    // later show call creates a new dialog instead of updating a
                                    // closed one.
                                    dismissProgressDialog();

                                }
                            });
                }

                mAlertDialog.show();
                mAlertDialog.updateProgressValue(responseBodyFile);
            }
        } else mAlertDialog.updateProgressValue(responseBodyFile);
    }


    @Override
    public void dismissProgressDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after the superclass teardown so a visible dialog is closed together with the
        // fragment.
        dismissProgressDialog();
    }

}
