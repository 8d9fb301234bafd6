/*
 * Hosts a JitsiMeetView as the fragment's whole screen and serves as the JitsiView that
 * JitsiPresenter drives. onCreate injects and attaches the presenter. onActivityCreated builds a
 * CallDataInfo from the arguments, or from preferences, and passes it to the presenter. The
 * presenter then calls back into loadUrl, the sound methods, the PubNub senders, the snackbar
 * methods and closeJitsi. Conference join and leave events from the Jitsi view go to the
 * presenter, and the host lifecycle is passed on to JitsiMeetView's static hooks.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallDataInfo;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.JitsiModule;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.SoundManager;

import java.util.Map;

import javax.inject.Inject;

import org.jitsi.meet.sdk.JitsiMeetView;
import org.jitsi.meet.sdk.JitsiMeetViewListener;

public class JitsiFragment extends BaseFragment implements JitsiView, JitsiMeetViewListener {
    private final static String LOG_TAG = "JitsiFragment";

    private JitsiMeetView mJitsiMeetView;
    private Snackbar mSnackbar;

    @Inject
    JitsiPresenter mPresenter;

    public JitsiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AOApplication) getActivity().getApplication()).getApplicationComponent().plusJitsiComponent(new JitsiModule())
                .inject(this);
        // The presenter is attached before onCreateView runs. Any presenter call that uses
        // mJitsiMeetView or mSnackbar must wait until onViewCreated has set them.
        mPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The Jitsi view itself is the root view, so no layout is inflated.
        return new JitsiMeetView(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because onCreateView always returns a JitsiMeetView.
        mJitsiMeetView = (JitsiMeetView) view;
        mJitsiMeetView.setListener(this);

        // The snackbar is created once here with an indefinite duration. The presenter later shows
        // and dismisses it through showNoInternetSnackbar and hideNoInternetSnackbar.
        mSnackbar = Snackbar.make(view, getLocalisedString(R.string.n_check_connection_msg),
                Snackbar.LENGTH_INDEFINITE);
        mSnackbar.getView().setBackgroundColor(Color.RED);
        mSnackbar.setActionTextColor(Color.WHITE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getData returns null when there are no arguments or no role. In that case the activity
        // is finished and the presenter never receives viewCreated.
        CallDataInfo dataInfo = getData();
        if (dataInfo == null) {
            getActivity().finish();
        } else {
            // Assumes the host activity is a JitsiActivity, so the cast fails under any other
            // host.
            ActionBar actionBar = ((JitsiActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(dataInfo.getRelDN());
            }

            mPresenter.viewCreated(dataInfo);
        }
    }

    @Nullable
    private CallDataInfo getData() {
        if (getArguments() == null)
            return null;

        String role = getArguments().getString("role");
        boolean needRec = getArguments().getBoolean("need_recording", false);

        if (role == null) {
            return null;
        }

        String relId;
        String relDn;
        // For role "I", callId stays null and any call_id argument is ignored. For any other role,
        // all three values come from the arguments, and each one is null if its key is absent.
        String callId = null;

        // The initiator takes the relationship from preferences; other roles get it from the arguments
        if (role.equals("I")) {
            relId = PrefsUtils.getPickedRelationshipId();
            relDn = PrefsUtils.getPickedRelationshipName();
        } else {
            callId = getArguments().getString("call_id");
            relId = getArguments().getString("rel_id");
            relDn = getArguments().getString("rel_dn");
        }

        return new CallDataInfo(needRec, relDn, callId, relId, role, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Jitsi SDK must learn about host resume and pause, so these static hooks are called
        // from the fragment's matching lifecycle methods.
        JitsiMeetView.onHostResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        JitsiMeetView.onHostPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sounds are stopped first so that a ringing tone does not outlive the screen.
        stopPlayAllSounds();

        mJitsiMeetView.dispose();
        // After this, a loadUrl call from the presenter would throw, which is why detachView
        // follows straight away.
        mJitsiMeetView = null;

        mPresenter.detachView();

        // Runs after dispose, so the SDK is told about host destruction only once its view has
        // been released.
        JitsiMeetView.onHostDestroy(getActivity());
    }

    @Override
    public void onConferenceJoined(Map<String, Object> map) {
        // Join and leave events go to the presenter, which decides what to send and when to close
        // the screen.
        mPresenter.onConferenceJoined();
    }

    @Override
    public void onConferenceWillJoin(Map<String, Object> map) {

    }

    @Override
    public void onConferenceLeft(Map<String, Object> map) {
        mPresenter.onConferenceLeft();
    }

    @Override
    public void onLoadConfigError(Map<String, Object> map) {
        Log.e(LOG_TAG, "onLoadConfigError");
    }

    @Override
    public void onConferenceWillLeave(Map<String, Object> map) {

    }

    @Override
    public void onConferenceFailed(Map<String, Object> map) {

    }

    @Override
    public void showLoading(boolean networkNeeded) {

    }

    @Override
    public void hideLoading(boolean networkNeeded) {

    }

    @Override
    public void showErrorMessage(@NonNull String capabilityMessage) {

    }

    @Override
    public void showSucceededMessage(@NonNull String successMessage) {

    }

    @Override
    public void applyTheme(GetCompanyThemeResult event) {

    }

    @Override
    public Context context() {
        // Returns the activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void requestPermission(int requestCode) {

    }

    @Override
    public boolean isPermissionGranted(int permission) {
        // Always reports the permission as not granted.
        return false;
    }

    @Override
    public void showNoInternetError() {

    }

    @Override
    public void loadUrl(Bundle mUrlBundle) {
        mJitsiMeetView.loadURLObject(mUrlBundle);
    }

    @Override
    public void showUrlNotFoundError() {

    }

    @Override
    public void sendInitialCallPubnub(@NonNull String relId, @NonNull String callId,
                                      @NonNull String senderDn, @NonNull String relDn, @NonNull String callType) {
        // The presenter supplies the relationship, call and sender details. This only passes them
        // on to PubnubManager.
        PubnubManager.requestCall(relId, callId, senderDn, relDn, callType);
    }

    @Override
    public void sendLeftCallPubnub(@NonNull String relId, @NonNull String callId, @NonNull String senderDn,
                                   @NonNull String relDn, @NonNull String callType, boolean isUnanswered) {

        // A "calling" type, or an initiator leaving before the call was answered, sends a hang-up.
        // Otherwise it sends a left-meeting message.
        if (callType.equals("calling") || isUnanswered) {
            // For example, callType "calling" always sends hangUpCall. Any other type sends
            // hangUpCall when isUnanswered is true and leftMeetingCall when it is false.
            PubnubManager.hangUpCall(relId, callId, senderDn, relDn);
        } else {
            PubnubManager.leftMeetingCall(relId, callId, senderDn, relDn);
        }
    }

    @Override
    public void closeJitsi() {
        // The null checks here and below cover presenter callbacks that arrive after the fragment
        // has left its activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        if (getActivity() != null) {
            AoToast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void startPlaySound(SoundManager.SoundTypes callSoud) {
        if (getActivity() != null) {
            SoundManager.playSound(getActivity(), callSoud);
        }
    }

    @Override
    public void stopPlayAllSounds() {
        SoundManager.stopAllSounds();
    }

    @Override
    public void showNoInternetSnackbar() {
        // Needs onViewCreated to have run, because mSnackbar is created there.
        mSnackbar.show();
    }

    @Override
    public void hideNoInternetSnackbar() {
        mSnackbar.dismiss();
    }
}
