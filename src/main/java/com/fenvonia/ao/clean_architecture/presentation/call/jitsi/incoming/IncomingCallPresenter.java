/*
 * Passes call events from the app event bus to the incoming-call view, but only those for the call
 * id given to viewCreated. attachView stores the view and registers for events, and detachView
 * clears the view and unregisters. Each @Subscribe handler compares the event's call id with the
 * stored one before calling the matching IncomingCallView method.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.callevents.CallAcceptedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.CallRejectedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.UserHangUpEvent;

import org.greenrobot.eventbus.Subscribe;

public class IncomingCallPresenter extends BasePresenter {
    private static final String TAG = IncomingCallPresenter.class.getSimpleName();
    private final ResourceManager mResourceManager;
    private IncomingCallView mView;
    /**
     * Null until viewCreated; it is the only filter applied to incoming events.
     */
    private String mCallId;

    public IncomingCallPresenter(ResourceManager mResourceManager) {
        this.mResourceManager = mResourceManager;
    }

    public void attachView(@NonNull IncomingCallView view) {
        mView = view;
        BusProvider.getInstance().register(this);
    }

    @Override
    public void detachView() {
        mView = null;
        BusProvider.getInstance().unregister(this);
    }

    public void viewCreated(@NonNull String callId) {
        mCallId = callId;
    }

    @Subscribe
    public void onUserHungUp(UserHangUpEvent userHangUpEvent) {
        // Events for other calls are dropped here. The view is then called without a null check,
        // which relies on detachView unregistering this subscriber when it clears mView.
        if (!userHangUpEvent.getCallId().equals(mCallId)) {
            return;
        }

        mView.onHungUp(userHangUpEvent);
    }

    @Subscribe
    public void onCallAcceptedOnOtherDevice(CallAcceptedOnOtherDeviceEvent callAcceptedOnOtherDeviceEvent) {
        // Same id filter as onUserHungUp; the view decides whether a local action has already
        // settled the call.
        if (!callAcceptedOnOtherDeviceEvent.getCallId().equals(mCallId)) {
            return;
        }

        mView.onAcceptedOnOtherDevice(callAcceptedOnOtherDeviceEvent);
    }

    @Subscribe
    public void onCallRejectedOnOtherDeviceEvent(CallRejectedOnOtherDeviceEvent callRejectedOnOtherDeviceEvent) {
        if (!callRejectedOnOtherDeviceEvent.getCallId().equals(mCallId)) {
            return;
        }

        mView.onRejectedOnOtherDeviceEvent(callRejectedOnOtherDeviceEvent);
    }

}
