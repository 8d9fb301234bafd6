/*
 * Polls the server for meetings in progress on a background thread every 30 seconds and posts each
 * result on the event bus as a MeetingsInfoEvent. onCreate must run first, because it builds the
 * client, the worker thread and its Handler, the mapper and the logout executor. startFirstRequest
 * then schedules the first poll. Each run reschedules itself while the app is in the foreground.
 * Once the app is paused, the run cancels the pending call and stops the meeting service. Failures
 * post an event with a null list so listeners clear their meetings, and a 401 response also logs
 * the user out.
 */
package com.fenvonia.ao.services.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserNotAuthorizedException;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.MeetingsInfoEvent;
import com.fenvonia.ao.io.AOProxyClient;
import com.fenvonia.ao.io.models.ResultError;
import com.fenvonia.ao.io.models.meeting.ApiMeetingList;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.rest.exception.BaseRequestException;
import com.fenvonia.ao.io.rest.exception.UserUnauthorizedException;
import com.fenvonia.ao.services.meeting.models.MeetingInfo;
import com.fenvonia.ao.services.meeting.models.MeetingMapper;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.PrefsUtils;

import java.io.IOException;
import java.util.ArrayList;

public class MeetingExecutor {

    /**
     * Both the initial delay and the interval between polls are 30,000 ms.
     */
    private static final int DURATION = 30 * 1000;

    private static final String TAG = "MeetingExecutor";

    private Context mContext;
    private AOProxyClient mClient;
    /**
     * This Handler is bound to the worker thread's looper, so the blocking network call never runs
     * on the main thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;


    private MeetingMapper mMeetingMapper;


    private ApplicationLogoutExecutor applicationLogoutExecutor;

    public MeetingExecutor(@NonNull Context context) {
        mContext = context;
    }

    public void onCreate(){
        mClient = new AOProxyClient(mContext);
        // The thread must be started before getLooper is called, because the Handler needs a
        // running looper.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mMeetingMapper = new MeetingMapper();

        applicationLogoutExecutor = AOApplication.getApplication(mContext).getCompatDIModule().getApplicationLogoutExecutor();

    }

    /**
     * The first poll waits a full interval. Each call adds another pending run of the same
     * runnable, and every run reschedules itself.
     */
    public void startFirstRequest(){
        mHandler.postDelayed(meetingRequest, DURATION);
    }


    private Runnable meetingRequest = new Runnable() {
        @Override
        public void run() {
            try {
                executeMeetingRequest();
            } catch (IOException e) {
                // A network I/O failure clears the displayed meetings instead of keeping stale
                // data.
                sendForceClearMeetingsEvent();
            }
            // Rescheduling happens even after a failure or a skipped request, so polling continues
            // for as long as the app stays in the foreground.
            if(!AppForeground.get(mContext).isAppPaused()){
                mHandler.postDelayed(this, DURATION);
            } else {
                // 92 is the request id used for the meetings call
                mClient.cancel(92);
                ApplicationUtils.stopMeetingService(mContext);
            }
        }
    };

    private void executeMeetingRequest() throws IOException {
        final String username = PrefsUtils.getSystemUserName();
        final String token = PrefsUtils.getUserAuthToken();

        // Without a stored user name or token, nothing is requested and no event is posted. The
        // caller still schedules the next run.
        if(username == null || token == null)
            return;

        try {
            // The id 92 tags this call so that the paused branch can cancel it with the same id.
            ApiMeetingList list = mClient.getMeetingsInProgress(username, token, 92);
            ArrayList<MeetingInfo> infoList = mMeetingMapper.parse(list);
            BusProvider.getInstance().post(new MeetingsInfoEvent(infoList));
        } catch (BaseRequestException e) {
            handleException(e);
        }

    }

    /**
     * Listeners are cleared first for any request failure. Only an unauthorized response then goes
     * on to trigger logout, using the server's expiry reason and message.
     */
    private void handleException(BaseRequestException ex) throws IOException {
        sendForceClearMeetingsEvent();

        if(ex instanceof UserUnauthorizedException){
            ResultError error = ((UserUnauthorizedException) ex).getResponseError();
            LogoutReason logoutReason = LogoutReason.getReasonID(error.tokenExpiredReasonInd);
            String msg = error.errorMsg;
            applicationLogoutExecutor.logoutUserAfter401(new UserNotAuthorizedException(msg, logoutReason));
        }
    }

    private void sendForceClearMeetingsEvent() {
        // A null list is the signal listeners receive to drop every meeting.
        BusProvider.getInstance().post(new MeetingsInfoEvent(null));
    }

    /**
     * Quitting stops the worker looper, so scheduled polls no longer run.
     */
    public void onDestroy(){
        mHandlerThread.quit();
    }


}
