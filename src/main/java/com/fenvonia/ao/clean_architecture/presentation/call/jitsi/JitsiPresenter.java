/*
 * Runs one video call screen. viewCreated renews the token, then loadCallInfo zips user info with
 * call init info, stores the call request and hands the view a room bundle, while an interval
 * keeps renewing the token. Bus handlers are registered only while the view is attached; they
 * match events by call id and turn them into messages, sounds, disconnect requests and closing.
 * All of them share mCallInfo, which is filled in step by step, so viewCreated must run first.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallDataInfo;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallRequestInfo;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.entities.JitsiCallUsersInfo;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.callevents.CallAcceptedEvent;
import com.fenvonia.ao.eventbus.callevents.CallRejectedEvent;
import com.fenvonia.ao.eventbus.callevents.UserHangUpEvent;
import com.fenvonia.ao.eventbus.callevents.UserLeftMeetingEvent;
import com.fenvonia.ao.eventbus.network.InternetStateChangedEvent;
import com.fenvonia.ao.utils.PreferencePrefs;
import com.fenvonia.ao.utils.SoundManager;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class JitsiPresenter extends BasePresenter<JitsiView> {

    private static final String TAG = JitsiPresenter.class.getSimpleName();

    private final JitsiInteractor mInteractor;
    private final ResourceManager mResourceManager;
    /**
     * Given to viewCreated; loadCallInfo later writes the sender name, auth details, meeting type
     * and, for role "I", the call id into it.
     */
    private CallDataInfo          mCallInfo;

    private static final long RENEW_TOKEN_DELAY = 40;

    /**
     * Lets role "I" send the initial-call signal only once, even if joining is reported again.
     */
    private boolean           isUserJojnedToRoom;

    /**
     * Set by the first matching CallAcceptedEvent and never reset; it stops rejection counting and
     * marks a left call as answered.
     */
    private boolean           isCallAccepted;

    /**
     * Counts rejections in "dialing" meetings that arrive before any acceptance.
     */
    private int               mCountRejectedUsers;

    /**
     * Created fresh in each viewCreated; holds the total user count and a second rejection counter
     * that onCallRejected compares with total minus one.
     */
    private JitsiCallUsersInfo mCallUsersInfo;

    public JitsiPresenter(JitsiInteractor interactor, ResourceManager resourceManager) {
        mInteractor = interactor;
        mResourceManager = resourceManager;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        BusProvider.getInstance().register(this);
    }

    /**
     * Must be called before any event or conference callback, since they all read mCallInfo.
     */
    public void viewCreated(@NonNull CallDataInfo callInfo) {
        mCallUsersInfo = new JitsiCallUsersInfo();

        mCallInfo = callInfo;
        if (mCallInfo.getCallRole().equals("I")) {
            mView.startPlaySound(SoundManager.SoundTypes.CALLING);
        }
        // loadCallInfo starts only when renewal succeeds, so it runs with a fresh token; a failed
        // renewal shows an error and no room is loaded.
        mCompositeDisposable.add(mInteractor
                .renewToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> mCompositeDisposable.add(loadCallInfo(callInfo)), err -> showErrorMessage(err)));

        // Renews every 40 seconds on the io scheduler; onErrorComplete turns a failed renewal into
        // completion so the interval keeps running.
        mCompositeDisposable.add(Observable.interval(RENEW_TOKEN_DELAY, TimeUnit.SECONDS, Schedulers.io())
                .flatMapCompletable(interval -> mInteractor.renewToken().onErrorComplete())
                .subscribe(() -> {}, err -> {}));
    }

    /**
     * zip emits once user info and call init info have both succeeded, and either failure goes to
     * showErrorMessage; the combiner fills mCallInfo and builds the store request.
     */
    private Disposable loadCallInfo(@NonNull CallDataInfo callDataInfo) {
        return Single.zip(mInteractor.getUserInfo(),
                mInteractor.loadCallInitInfo(callDataInfo.getRelId(), callDataInfo.getCallRole()),
                (userInfo, callInitInfo) -> {
                    mCallInfo.setSenderDN(userInfo.personalName);
                    mCallInfo.setCallAuthDetails(callInitInfo.getAuthDetails());
                    mCallUsersInfo.setTotalUsersCount(callInitInfo.getCallScopeUserList().size());
                    // More than two users in scope means "dialing": 3 users give "dialing", 2 give
                    // "calling".
                    if (callInitInfo.getCallScopeUserList().size() > 2) {
                        mCallInfo.setMeetingType("dialing");
                    } else {
                        mCallInfo.setMeetingType("calling");
                    }
                    // Role "I" sends "A" for both method fields and no call id, since its id comes
                    // back in the response; other roles send their existing call id.
                    return mCallInfo.getCallRole().equals("I") ?
                            new CallRequestInfo(mCallInfo.isShouldRecord(), mCallInfo.getRelId(), "CC", "V",
                                    "A", "A", null) :
                            new CallRequestInfo(mCallInfo.isShouldRecord(), mCallInfo.getRelId(), "CC", "V",
                                    null, null, mCallInfo.getCallId());
                })
                .flatMap(callRequestInfo -> mInteractor.storeCallInfo(callRequestInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callInfoResponse -> {
                    // Until this is set, String.equals(null) is false, so the call-id handlers
                    // ignore every event for role "I".
                    if (mCallInfo.getCallRole().equals("I")) {
                        mCallInfo.setCallId(callInfoResponse.getCallId());
                    }
                    mView.loadUrl(getUrl(mCallInfo.getCallAuthDetails().getScopeId()));
                }, err -> showErrorMessage(err));
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * startWithVideoMuted is the inverse of the video-on setting, so a true setting gives false.
     * The url joins the scope id to a fixed room address.
     */
    private Bundle getUrl(@NonNull String scopeId) {
        boolean isStartWithVecoActivated =
                PreferencePrefs.getPreferenceSettingById("ao_settings_video_on");

        Bundle config = new Bundle();
        config.putBoolean("startWithVideoMuted", !isStartWithVecoActivated);

        Bundle result = new Bundle();
        result.putBundle("configOverwrite", config);
        result.putString("url", String.format("https://atlassian.video/%s", scopeId));

        return result;
    }

    /**
     * Sends the disconnect request first, then the leave signal and the sound. isUnanswered is
     * true only for role "I" with no accept seen, for example a caller who leaves before anyone
     * picks up.
     */
    public void onConferenceLeft() {
        disconnectFromCall();
        boolean isUnanswered = mCallInfo.getCallRole().equals("I") && !isCallAccepted;
        mView.sendLeftCallPubnub(mCallInfo.getRelId(),
                mCallInfo.getCallId(),
                mCallInfo.getSenderDN(),
                mCallInfo.getRelDN(),
                mCallInfo.getMeetingType(),
                isUnanswered);
        mView.startPlaySound(SoundManager.SoundTypes.DISCONNECT);
        mView.showMessage(mResourceManager.getLocalizedString(R.string.c_call_disconnected));
        mView.closeJitsi();
    }

    /**
     * Builds the same request shape as loadCallInfo but with index "CD"; the result and any errors
     * are ignored.
     */
    private void disconnectFromCall() {
        CallRequestInfo callRequestInfo = mCallInfo.getCallRole().equals("I") ?
                new CallRequestInfo(mCallInfo.isShouldRecord(), mCallInfo.getRelId(), "CD", "V",
                        "A", "A", null) :
                new CallRequestInfo(mCallInfo.isShouldRecord(), mCallInfo.getRelId(), "CD", "V",
                        null, null, mCallInfo.getCallId());

        mInteractor.disconnectFromCall(callRequestInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Acts only once the meeting type is set. In a dialing meeting of 3 users with no accept, the
     * first rejection sets both counters to 1 and the call goes on. The second rejection makes the
     * second counter 2, equal to 3 minus 1, so role "I" leaves. A "calling" meeting, or
     * mCountRejectedUsers reaching the total, takes the else branch, which disconnects and closes
     * without the leave signal.
     */
    @Subscribe
    public void onCallRejected(CallRejectedEvent event) {
        if (event.getCallId().equals(mCallInfo.getCallId())) {
            if (mCallInfo.getMeetingType() != null) {
                if (mCallInfo.getMeetingType().equals("dialing")) {
                    if (!isCallAccepted) {
                        mCountRejectedUsers++;
                    }
                }
                // Only the text before the first ':' is shown; a name without ':' is shown whole.
                String[] senderName = event.getSenderName().split(":");
                String userName = senderName[0];

                String maessage = String.format(mResourceManager.getLocalizedString(R.string.misc_user_busy), userName);
                mView.showMessage(maessage);
                if (mCountRejectedUsers != mCallUsersInfo.getTotalUsersCount() && !mCallInfo.getMeetingType().equals("calling")) {
                    mCallUsersInfo.setCountRejectedUsers(mCallUsersInfo.getCountRejectedUsers() + 1);
                    if (mCallUsersInfo.getCountRejectedUsers() == mCallUsersInfo.getTotalUsersCount() - 1
                            && !isCallAccepted) {
                        if (mCallInfo.getCallRole().equals("I")) {
                            onConferenceLeft();
                            mView.showMessage(mResourceManager.getLocalizedString(R.string.c_call_disconnected));
                        }
                    }
                } else {
                    disconnectFromCall();
                    mView.closeJitsi();
                }
            }
        }
    }

    @Subscribe
    public void onCallAccepted(CallAcceptedEvent event) {
        if (!event.getCallId().equals(mCallInfo.getCallId())) {
            return;
        }
        isCallAccepted = true;
    }

    @Subscribe
    public void onCallLeftMeeting(UserLeftMeetingEvent event) {
        if (!event.getCallId().equals(mCallInfo.getCallId())) {
            return;
        }
        String[] senderName = event.getSenderName().split(":");
        String userName = senderName[0];
        String message = String.format(mResourceManager.getLocalizedString(R.string.misc_user_left_meeting), userName);
        mView.showMessage(message);
    }

    /**
     * Closes the call like onConferenceLeft but sends no leave signal through the view.
     */
    @Subscribe
    public void onUserHungUp(UserHangUpEvent event) {
        if (!event.getCallId().equals(mCallInfo.getCallId())) {
            return;
        }
        disconnectFromCall();
        mView.showMessage(mResourceManager.getLocalizedString(R.string.c_call_disconnected));
        mView.startPlaySound(SoundManager.SoundTypes.DISCONNECT);
        mView.closeJitsi();
    }

    /**
     * Stops the calling tone once the room is joined; the flag limits role "I" to a single send.
     */
    public void onConferenceJoined() {
        mView.stopPlayAllSounds();
        if (mCallInfo.getCallRole().equals("I") && !isUserJojnedToRoom) {
            isUserJojnedToRoom = true;
            mView.sendInitialCallPubnub(mCallInfo.getRelId(),
                    mCallInfo.getCallId(),
                    mCallInfo.getSenderDN(),
                    mCallInfo.getRelDN(),
                    mCallInfo.getMeetingType());
        }
    }

    /**
     * Only DISCONNECTED and CONNECTED change the snackbar; any other state leaves it as it is.
     */
    @Subscribe
    public void onInternetStateChanged(InternetStateChangedEvent event) {
        if (event.state == NetworkInfo.State.DISCONNECTED) {
            mView.showNoInternetSnackbar();
        } else if (event.state == NetworkInfo.State.CONNECTED) {
            mView.hideNoInternetSnackbar();
        }
    }
}
