/*
 * Shows upload progress for one or more files inside the shared processing dialog frame. setupView
 * reads the arguments and text templates once. After that, the caller drives the dialog with
 * updateProgress for the current file's percentage and updateContent when the next file starts.
 * Both update methods use the views and templates that setupView stores, so they only work once
 * the view exists. The cancel button posts a CancelRequestEvent and then dismisses, which also
 * runs the base class's dismissal handling.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.progress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DialogTitle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.CancelRequestEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;

public class FileUploadDialog extends ProcessingProgressDialog
{
    private Button mBtnCancel;
    private TextView mTvPercents;
    private ProgressBar mPb;
    /**
     * Format strings from resources: the percent template takes one integer, and the count
     * template takes the uploaded count and then the total.
     */
    private String mPercentTemplate;
    private String mCountTemplate;
    private TextView mTvFilename;
    /**
     * Total number of files, read from ARG_FILE_UPLOAD_COUNT; it is 0 when the argument is
     * missing.
     */
    private int mUploadCount;
    private TextView mTvUploadCount;

    @Override
    void setupView(View rootView, @Nullable Bundle savedInstanceState)
    {
        DialogTitle dialogTitle = (DialogTitle) rootView.findViewById(R.id.dt_dialog_upload);
        mTvPercents = (TextView) rootView.findViewById(R.id.tv_dialog_updating_progress_percents);
        mTvFilename = (TextView) rootView.findViewById(R.id.tv_dialog_upload_filename);
        mPb = (ProgressBar) rootView.findViewById(R.id.pb_dialog_upload);
        mBtnCancel = (Button) rootView.findViewById(R.id.btn_dialog_upload_cancel);
        mTvUploadCount = (TextView) rootView.findViewById(R.id.tv_dialog_upload_count);
        mBtnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BusProvider.getInstance().post(new CancelRequestEvent());
                dismiss();
            }
        });
        dialogTitle.setText(getLocalisedString(R.string.n_dialog_updating_progress_title));
        mBtnCancel.setText(getLocalisedString(R.string.n_dialog_updating_progress_cancel));
        mPercentTemplate = getString(R.string.n_dialog_updating_progress_percents);
        mCountTemplate = getString(R.string.n_dialog_updating_progress_uploaded_count_template);
        mTvPercents.setText(String.format(mPercentTemplate, 0));
        mUploadCount = getArguments().getInt("ARG_FILE_UPLOAD_COUNT");
        // The first filename is set only on a fresh creation; later names arrive through
        // updateContent.
        if (savedInstanceState == null)
        {
            String filename = getArguments().getString("ARG_FILE_UPLOAD_FIRST_FILENAME");
            mTvFilename.setText(filename);
        }
        // With a count of 1 or less the counter is hidden; with 5 files it starts at 0 of 5.
        if (mUploadCount > 1)
            mTvUploadCount.setText(String.format(mCountTemplate, 0, mUploadCount));
        else
            mTvUploadCount.setVisibility(View.GONE);

        applyTheme(null);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult event)
    {
        super.applyTheme(event);
        mThemeManager.applyThemeTextColor(mBtnCancel);
    }

    public void updateProgress(int progress)
    {
        mPb.setProgress(progress);
        mTvPercents.setText(String.format(mPercentTemplate, progress));
    }

    public void updateContent(String newFilename, int uploadCount)
    {
        mTvFilename.setText(newFilename);
        // For example, uploadCount 2 with 5 files fills the template with 2 and 5, and the next
        // line returns the bar to 0% for the new file.
        mTvUploadCount.setText(String.format(mCountTemplate, uploadCount, mUploadCount));
        updateProgress(0);
    }

    @Override
    int getLayoutId()
    {
        return R.layout.dialog_updating_progress;
    }
}
