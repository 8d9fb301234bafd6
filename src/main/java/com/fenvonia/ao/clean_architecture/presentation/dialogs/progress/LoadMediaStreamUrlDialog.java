/*
 * Shows a waiting dialog while a media stream URL loads, with a message that counts down the
 * estimated load time. setupView finds the views, starts the countdown, wires both buttons to this
 * class's onClick and then fills in the title and button labels. Cancel dismisses and posts a
 * CancelRequestEvent. Hide posts a HideLoadMediaUrlEvent carrying the file type from the
 * arguments, then dismisses. Any dismissal stops the countdown.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.progress;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.DialogTitle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.CancelRequestEvent;
import com.fenvonia.ao.eventbus.HideLoadMediaUrlEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;

public class LoadMediaStreamUrlDialog extends ProcessingProgressDialog implements View.OnClickListener
{
    private static final int ONE_SECOND = 1000;
    private DialogTitle mDtTitle;
    private TextView mTvMessage;
    private Button mBtnHide;
    private Button mBtnCancel;
    /**
     * File type from ARG_FILE_TYPE, passed on unchanged in the HideLoadMediaUrlEvent.
     */
    private String mFileType;
    private CountDownTimer mCountdownTimer;

    @Override
    void setupView(View rootView, @Nullable Bundle savedInstanceState)
    {
        findViews(rootView);
        // findViews runs first because the timer callbacks write to mTvMessage.
        initTimer();
        setListeners();
        mFileType = getArguments().getString("ARG_FILE_TYPE");
        mDtTitle.setText(getArguments().getString("ARG_TITLE"));
        mBtnHide.setText(getLocalisedString(R.string.n_dialog_updating_progress_hide));
        mBtnCancel.setText(getLocalisedString(R.string.n_dialog_updating_progress_cancel));
        applyTheme(null);
    }

    private void setListeners()
    {
        mBtnHide.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initTimer()
    {
        // The argument is in whole seconds, so 5 becomes 5000 ms. A missing or zero value gives 0,
        // and CountDownTimer then goes straight to onFinish.
        int milliInFuture = getArguments().getInt("ARG_ESTIMATED_LOAD_URL_TIME") * 1000;
        // ARG_MESSAGE is used as a format string that receives the remaining seconds as a long.
        final String message = getArguments().getString("ARG_MESSAGE");
        final String messageEnd = getLocalisedString(R.string.n_dialog_load_media_stream_url_message_end_timer);

        mCountdownTimer = new CountDownTimer(milliInFuture, ONE_SECOND)
        {
            public void onTick(long millisUntilFinished)
            {
                // Integer division truncates, so 4999 ms left shows as 4 seconds.
                mTvMessage.setText(String.format(message, millisUntilFinished / 1000));
            }

            public void onFinish()
            {
                mTvMessage.setText(messageEnd);
            }
        };
        mCountdownTimer.start();
    }

    private void findViews(View rootView)
    {
        mDtTitle = (DialogTitle) rootView.findViewById(R.id.dt_dialog_load_media_url);
        mTvMessage = (TextView) rootView.findViewById(R.id.tv_dialog_load_media_url);
        mBtnHide = (Button) rootView.findViewById(R.id.btn_dialog_hide);
        mBtnCancel = (Button) rootView.findViewById(R.id.btn_dialog_cancel);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult event)
    {
        super.applyTheme(event);
        mThemeManager.applyThemeTextColor(mBtnHide);
        mThemeManager.applyThemeTextColor(mBtnCancel);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Cancelling stops any further tick or finish callback from writing to the message view
        // after the dialog has closed.
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_dialog_cancel:
            {
                dismiss();
                BusProvider.getInstance().post(new CancelRequestEvent());
            }
            break;
            case R.id.btn_dialog_hide:
            {
                BusProvider.getInstance().post(new HideLoadMediaUrlEvent(mFileType));
                dismiss();
            }
            break;
        }
    }

    @Override
    int getLayoutId()
    {
        return R.layout.dialog_load_media_stream_url;
    }
}
