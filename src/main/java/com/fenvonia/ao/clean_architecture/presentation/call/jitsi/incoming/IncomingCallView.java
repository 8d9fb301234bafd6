/*
 * Callbacks the incoming-call presenter invokes after filtering bus events by call id: the other
 * party hung up, or the call was accepted or rejected on another device.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming;

import android.support.annotation.NonNull;

import com.fenvonia.ao.eventbus.callevents.CallAcceptedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.CallRejectedOnOtherDeviceEvent;
import com.fenvonia.ao.eventbus.callevents.UserHangUpEvent;

public interface IncomingCallView {
    void onHungUp(@NonNull UserHangUpEvent userHangUpEvent);

    void onAcceptedOnOtherDevice(@NonNull CallAcceptedOnOtherDeviceEvent callAcceptedOnOtherDeviceEvent);

    void onRejectedOnOtherDeviceEvent(@NonNull CallRejectedOnOtherDeviceEvent callRejectedOnOtherDeviceEvent);
}
