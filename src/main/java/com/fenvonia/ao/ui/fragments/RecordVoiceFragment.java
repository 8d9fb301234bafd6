/*
 * Runs a voice recording screen on top of the application's shared SoundRecorder. Toggle buttons
 * and a large record icon start, pause, resume and stop recording. After each step, updateUI sets
 * the buttons from the recorder's status while a chronometer and a progress view follow its
 * duration. Stopping either returns the recording's info to an activity that asked for a result or
 * starts an upload; a FileUploadedEvent then sends a chat message and has the presenter save the
 * upload. The presenter is injected and attached in onCreate and detached in onDestroy.
 */
package com.fenvonia.ao.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice.RecordVoiceModule;
import com.fenvonia.ao.clean_architecture.presentation.record_voice.RecordVoicePresenter;
import com.fenvonia.ao.clean_architecture.presentation.record_voice.RecordVoiceView;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.vaultevents.FileUploadedEvent;
import com.fenvonia.ao.io.models.converse.RecordVoiceMessageInfo;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.ui.fragments.base.BaseRelActionFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueChronometer;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.ui.views.IconedToggleButton;
import com.fenvonia.ao.ui.views.ProgressRecord;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.SoundRecorder;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class RecordVoiceFragment extends BaseRelActionFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, RecordVoiceView {

    // CONSTS
    public static final String TAG = "com.fenvonia.ao.ui.fragments.RecordVoiceFragment";

    public static final String KEY_FROM_QUICK_EMAIL = "from quick email";

    /**
     * Taken from the application object, so its state, such as a paused recording, isn't owned by
     * this fragment; all button handling reads its status.
     */
    private SoundRecorder mSoundRecorder;
    @Inject
    RecordVoicePresenter mPresenter;

    // VIEWS
    private View mRoot;
    private IconedToggleButton mBtnRecord;
    private IconedToggleButton mBtnPauseResume;
    private IconedToggleButton mBtnStop;
    private IconedToggleButton mBtnMicMute;
    private IconedTextView mItvRecordBig;
    private HelveticaNeueChronometer mChrCounter;
    private ProgressRecord mProgressRecord;

    // OTHER
    private boolean mIsOnline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection goes through a record-voice subcomponent of the application component and must
        // come before attachView, which uses the injected presenter.
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication())
                .getApplicationComponent()
                .plusRecordVoiceComponent(new RecordVoiceModule())
                .inject(this);
        mPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_record_voice, container, false);

        // from bundle
        if (getArguments() != null) {
            // Read from the "ACTION_STATUS_NAME" argument and only passed to the progress view's
            // start and stop calls; without arguments it stays false.
            mIsOnline = getArguments().getBoolean("ACTION_STATUS_NAME");
        }

        findViews();
        setListeners();

        setImageStatus();

        applyTheme(null);

        // Assigned here, before onResume, where updateUI first reads the recorder's status.
        mSoundRecorder = ((AOApplication) getActivity().getApplication()).getSoundRecorder();

        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the target fragment, with request code -1, each time state is saved.
        setTargetFragment(null, -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while recording pauses the recording rather than stopping it, so
        // coming back shows the paused state with the pause toggle checked.
        if (mSoundRecorder.getStatus() == SoundRecorder.Status.RECORDING) {
            mSoundRecorder.pauseRecord();
            mProgressRecord.stopProgress(mIsOnline);
            stopTimer();
            updateUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ibtn_mute_mic: {
                mSoundRecorder.muteMic(isChecked);
                break;
            }
            case R.id.ibtn_pause_resume: {
                // The pause toggle is checked while paused; unchecking it resumes through
                // startRecordVoice, which checks permissions again and restarts the timer from the
                // recorded duration.
                if (isChecked) {
                    mSoundRecorder.pauseRecord();
                    stopTimer();
                } else {
                    startRecordVoice();
                }
                updateUI();
                break;
            }

            case R.id.ibtn_record: {
                startRecordVoice();
                break;
            }

            case R.id.ibtn_stop: {
                stopRecordVoice();
                break;
            }
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
        mThemeManager.applyThemeBtns(mBtnMicMute, mBtnPauseResume, mBtnRecord, mBtnStop);
        mThemeManager.applyThemeTextColor(mChrCounter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.itv_record_big) {
            // The big icon works as a toggle: while a recording is running or paused it stops it,
            // otherwise it starts a new one.
            if (mSoundRecorder.getStatus() == SoundRecorder.Status.RECORDING
                    || mSoundRecorder.getStatus() == SoundRecorder.Status.RECORD_PAUSED) {
                stopRecordVoice();
            } else {
                startRecordVoice();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean allPermissionsAccepted = RequestPermissionHelper.isPermissionsAfterRequestGranted(grantResults);
        switch (requestCode) {
            // If everything is granted, recording starts at once; otherwise the rationale check
            // separates a plain refusal, which gets an explanation, from one where the system will
            // no longer ask, which gets a denied message.
            case RequestPermissionHelper.REQUEST_RECORD_AUDIO: {
                if (allPermissionsAccepted) {
                    startRecordVoice();
                } else if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                    showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_microphone));
                } else {
                    showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_microphone));
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // =========== //
    // HELPERS   //
    // =========== //
    private void findViews() {
        mBtnPauseResume = (IconedToggleButton) mRoot.findViewById(R.id.ibtn_pause_resume);
        mBtnMicMute = (IconedToggleButton) mRoot.findViewById(R.id.ibtn_mute_mic);
        mChrCounter = (HelveticaNeueChronometer) mRoot.findViewById(R.id.chr_time_counter);
        mBtnStop = (IconedToggleButton) mRoot.findViewById(R.id.ibtn_stop);
        mBtnRecord = (IconedToggleButton) mRoot.findViewById(R.id.ibtn_record);

        mItvRecordBig = (IconedTextView) mRoot.findViewById(R.id.itv_record_big);
        mProgressRecord = ((ProgressRecord) mRoot.findViewById(R.id.pb_record_voice));

    }

    private void setListeners() {
        mBtnPauseResume.setOnCheckedChangeListener(this);
        mBtnMicMute.setOnCheckedChangeListener(this);
        mBtnStop.setOnCheckedChangeListener(this);
        mBtnRecord.setOnCheckedChangeListener(this);

        mItvRecordBig.setOnClickListener(this);
    }

    @Subscribe
    public void onLocalRecordUploaded(FileUploadedEvent uploadedRecord) {
        // Announces the upload as a "recorded-message" for the currently picked relationship, then
        // has the presenter save the file id, name, message id and path.
        PubnubManager.sendMessage(
                "recorded-message",
                uploadedRecord.getMessageId(),
                PrefsUtils.getPickedRelationshipId(),
                null,
                PrefsUtils.getUserPersonalName(),
                PrefsUtils.getPickedRelationshipName());

        mPresenter.saveUploadedRecord(uploadedRecord.getFileId(),
                uploadedRecord.getFileName(),
                uploadedRecord.getMessageId(),
                uploadedRecord.getFilePath());
    }

    private void startTimer() {
        // A base of now minus the recorded duration makes the chronometer continue from time
        // already recorded: with 12000 ms recorded it starts at 00:12, not 00:00.
        mChrCounter.setBase(SystemClock.elapsedRealtime() - mSoundRecorder.getDuration());
        mProgressRecord.startProgress(mIsOnline);
        mChrCounter.start();

    }

    private void stopTimer() {
        mChrCounter.stop();
        mProgressRecord.stopProgress(mIsOnline);
        // After stopping, the base is set the same way so the frozen display matches the
        // recorder's duration.
        mChrCounter.setBase(SystemClock.elapsedRealtime() - mSoundRecorder.getDuration());
    }


    // UPDATE UI ACCORDING TO RECORDER STATUS
    private void updateUI() {
        // RECORDING and RECORD_PAUSED differ only in the pause toggle and the chronometer base;
        // any other status besides READY_TO_RECORD leaves the views as they are.
        switch (mSoundRecorder.getStatus()) {
            case RECORDING:
                showButtonRecord(false);
                showPlay(false);
                break;
            case RECORD_PAUSED:
                showButtonRecord(false);
                showPlay(true);
                mChrCounter.setBase(SystemClock.elapsedRealtime() - mSoundRecorder.getDuration());
                break;
            case READY_TO_RECORD:
                showButtonRecord(true);
                break;
            default:
                break;
        }
    }

    private void setImageStatus() {
        mProgressRecord.stopProgress(mIsOnline);
    }

    // STOP RECORD AND RETURN ITS INFO TO THE CALLER OR UPLOAD IT
    private void stopRecordVoice() {
        mProgressRecord.stopProgress(mIsOnline);
        stopTimer();
        // A non-null calling activity means this screen was started for a result, so the recording
        // info goes back in the same intent under "ARG_DATA" and the activity finishes instead of
        // uploading.
        if (getActivity().getCallingActivity() != null) {
            RecordVoiceMessageInfo.RecordMsgItem recordData = mSoundRecorder.stopRecordingAndGetInfo();
            Intent intent = getActivity().getIntent();
            intent.putExtra("ARG_DATA", recordData);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {

            // Otherwise the recorder stops and uploads the recording itself, and the screen is
            // refreshed from the recorder's new status and duration.
            mSoundRecorder.stopRecordingAndUpload(getActivity());
            updateUI();
            mChrCounter.setBase(SystemClock.elapsedRealtime() - mSoundRecorder.getDuration());
        }
    }

    // START RECORD
    private void startRecordVoice() {
        // Both microphone and storage permissions are required; if either is missing, both are
        // requested under REQUEST_RECORD_AUDIO, and onRequestPermissionsResult calls this method
        // again once they are granted.
        if (RequestPermissionHelper.isPermissionGranted(getContext(), "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            mSoundRecorder.startRecording(getActivity(), false);
            startTimer();
            updateUI();
        } else {
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    RequestPermissionHelper.REQUEST_RECORD_AUDIO);
        }
    }

    // UPDATE BUTTONS ON RECORD
    private void showButtonRecord(boolean show) {
        // In the ready state only the record button shows; mic and stop become INVISIBLE and keep
        // their space, while record and pause swap through GONE.
        if (show) {
            mBtnRecord.setVisibility(View.VISIBLE);
            mBtnPauseResume.setVisibility(View.GONE);
            mBtnMicMute.setVisibility(View.INVISIBLE);
            mBtnStop.setVisibility(View.INVISIBLE);
        } else {
            mBtnRecord.setVisibility(View.GONE);
            mBtnPauseResume.setVisibility(View.VISIBLE);
            mBtnMicMute.setVisibility(View.VISIBLE);
            mBtnStop.setVisibility(View.VISIBLE);
        }
    }

    private void showPlay(boolean isPlay) {
        // Listeners are removed while the toggle is set in code, because a change reaching
        // onCheckedChanged would pause or restart the recorder again; the mic button is also
        // disabled while paused.
        mBtnPauseResume.setOnCheckedChangeListener(null);
        mBtnMicMute.setOnCheckedChangeListener(null);
        mBtnPauseResume.setChecked(isPlay);
        mBtnMicMute.setEnabled(!isPlay);
        mBtnPauseResume.setOnCheckedChangeListener(this);
        mBtnMicMute.setOnCheckedChangeListener(this);
    }

    // =========== //
    // OVERRIDES   //
    // =========== //

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean isCancelable) {
        ProgressManager.show(getActivity());
    }

    @Override
    public void hideLoading(boolean isCancelable) {
        ProgressManager.dismiss();
    }

    @Override
    public void showSucceededMessage(@NonNull String str) {
        showSuccessMessage(str);
    }

    @Override
    public void showErrorMessage(@NonNull String str) {
        showErrorWithoutAction(str);
    }

    @Override
    public void showNoInternetError() {
        // A missing connection is reported through the base fragment's internet state handling as
        // DISCONNECTED.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }
}
