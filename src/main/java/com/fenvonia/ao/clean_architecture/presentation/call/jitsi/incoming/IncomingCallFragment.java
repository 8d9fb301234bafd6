/*
 * Shows the ringing screen for an incoming video call and settles it by accepting, rejecting or
 * closing when the call ends elsewhere. Call identifiers arrive in the fragment arguments. The
 * injected presenter is attached in onCreateView, gets the call id in onActivityCreated, and
 * passes matching bus events back through the IncomingCallView callbacks. Accepting needs camera,
 * audio and storage permissions and a hidden internet-state bar; it then launches JitsiActivity
 * with the call extras, sends the accept through PubnubManager and finishes the host activity.
 * isCallProcessed is set on the local accept and reject paths so that later other-device events do
 * nothing.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiActivity;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.IncomingCallModule;
import com.fenvonia.ao.eventbus.callevents.CallAcceptedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.CallRejectedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.UserHangUpEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.livevideo.CallStateManager;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.SoundManager;

import javax.inject.Inject;

public class IncomingCallFragment extends BaseFragment implements View.OnClickListener, IncomingCallView {
    private static final String TAG = IncomingCallFragment.class.getCanonicalName();
    private TextView mTvCallerName;
    private Button mBtnAccept;
    private Button mBtnCancel;
    private String mCallId, mRelId, mRelDN, mSenderDN, mMeetingType;
    /**
     * Set once the user has acted on this call locally; the accepted- and rejected-on-other-device
     * handlers check it and stay silent once it is true.
     */
    private boolean isCallProcessed;
    @Inject
    IncomingCallPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; a missing key leaves its field null. acceptCall catches
        // that for mRelId, mCallId and mRelDN (TextUtils.isEmpty treats null as empty), but
        // nothing checks mSenderDN.
        mCallId = getArguments().getString("call_id");
        mRelId = getArguments().getString("rel_id");
        mRelDN = getArguments().getString("rel_dn");
        mSenderDN = getArguments().getString("sender_dn");
        mMeetingType = getArguments().getString("meeting_type");
        ((AOApplication) getActivity().getApplication())
                .getApplicationComponent().plusIncomingCallComponent(new IncomingCallModule())
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incoming_call
                , container, false);
        // Registers the presenter on the event bus before viewCreated supplies the call id, so
        // events arriving in between are compared against a null id.
        mPresenter.attachView(this);
        findViews(view);
        setListeners();

        // applyTheme ignores its argument, so null only triggers styling of the two round buttons,
        // which findViews must already have set.
        applyTheme(null);

        return view;
    }

    private void findViews(View view) {
        mTvCallerName = view.findViewById(R.id.tv_caller_name);
        mBtnAccept = view.findViewById(R.id.ibtn_answer_call);
        mBtnCancel = view.findViewById(R.id.ibtn_reject_call);
    }

    private void setListeners() {
        mBtnAccept.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the id that the presenter uses to filter hang-up and other-device events.
        mPresenter.viewCreated(mCallId);
        // A null sender name gives "Call from null" through string concatenation.
        String callFrom = "Call from " + mSenderDN;
        mTvCallerName.setText(callFrom);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAllSounds in onStop, so the ring starts again each time the fragment is
        // started again.
        SoundManager.playSound(getActivity(), SoundManager.SoundTypes.CALL_RING);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mProceedPermissionAction is inherited and set by permissionEnabled. It is cleared before
        // acceptCall, so a requested accept runs on the next resume only and later resumes do not
        // repeat it.
        if (mProceedPermissionAction) {
            mProceedPermissionAction = false;
            acceptCall();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SoundManager.stopAllSounds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_answer_call:
                // All three permissions must already be granted. If any is missing, all three are
                // requested with code 1001 and this click does nothing more; the result is handled
                // outside this method.
                if (!RequestPermissionHelper.isPermissionGranted(getActivity(),
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                } else {
                    acceptCall();
                }
                break;
            case R.id.ibtn_reject_call:
                // Marked first so other-device events arriving during teardown are ignored. Then
                // local call state, the remote notification, the ring and the activity are ended,
                // in that order.
                isCallProcessed = true;
                CallStateManager.getInstance().rejectCall();
                PubnubManager.rejectCall(mRelId, mCallId, mSenderDN, mRelDN);
                SoundManager.stopAllSounds();
                getActivity().finish();
                break;

        }
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
        mThemeManager.applyThemeRoundedBtns(mBtnAccept, mBtnCancel);
    }

    private void acceptCall() {
        // Checks the bar rather than the network itself. While the bar is shown, only a connection
        // error appears and the call keeps ringing.
        if (!mInternetStateBar.isShown()) {
            // The flag is set and the ring stopped before the ids are validated. With an empty id,
            // the toast appears, the screen stays open without sound, and other-device events are
            // ignored from then on.
            isCallProcessed = true;
            SoundManager.stopAllSounds();
            if (TextUtils.isEmpty(mRelId) || TextUtils.isEmpty(mCallId) || TextUtils.isEmpty(mRelDN)) {
                AoToast.makeText(getActivity(), R.string.c_call_initial_error, Toast.LENGTH_LONG).show();
                return;
            }
            acceptCallInternal();
        } else {
            showConnectionError(R.string.n_check_connection_msg);
        }
    }

    private void acceptCallInternal() {
        CallStateManager.getInstance().acceptCall();
        // Role "R" and need_recording false are fixed for every incoming call; mSenderDN is not
        // among the extras.
        Intent jitsiIntent = new Intent(getActivity(), JitsiActivity.class)
                .putExtra("role", "R")
                .putExtra("call_id", mCallId)
                .putExtra("rel_id", mRelId)
                .putExtra("need_recording", false)
                .putExtra("meeting_type", mMeetingType)
                .putExtra("rel_dn", mRelDN);

        // JitsiActivity is started before PubnubManager.acceptCall and finish, so the call screen
        // is launched before this one closes.
        startActivity(jitsiIntent);
        PubnubManager.acceptCall(mRelId, mCallId, mSenderDN, mRelDN);
        getActivity().finish();
    }

    @Override
    protected void onDisconnectedState() {
        // Only accept is disabled while offline; reject stays usable.
        mBtnAccept.setEnabled(false);
    }

    @Override
    protected void onConnectedState() {
        mBtnAccept.setEnabled(true);
    }

    public void permissionEnabled() {
        // Only records the request; acceptCall runs from onResume.
        mProceedPermissionAction = true;
    }

    @Override
    public void onHungUp(UserHangUpEvent event) {
        // Unlike the other-device handlers, this one does not check isCallProcessed. It toasts and
        // finishes whenever the presenter forwards a hang-up for this call id.
        AoToast.makeText(getActivity(), R.string.c_call_disconnected, Toast.LENGTH_LONG).show();
        SoundManager.stopAllSounds();
        getActivity().finish();
    }

    @Override
    public void onAcceptedOnOtherDevice(@NonNull CallAcceptedOnOtherDeviceEvent event) {
        // Skipped after a local accept or reject, so the user is not told the call was taken
        // elsewhere.
        if (!isCallProcessed) {
            SoundManager.stopAllSounds();
            AoToast.makeText(getActivity(), R.string.misc_user_accepted_on_other_device, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    @Override
    public void onRejectedOnOtherDeviceEvent(@NonNull CallRejectedOnOtherDeviceEvent event) {
        if (!isCallProcessed) {
            SoundManager.stopAllSounds();
            // Shows the same disconnected message that a hang-up shows.
            AoToast.makeText(getActivity(), R.string.c_call_disconnected, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }
}
