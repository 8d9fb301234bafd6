/*
 * Static access to the default greenrobot EventBus, plus checks that infer app state from whether
 * a subscriber is registered for certain event types.
 */
package com.fenvonia.ao.eventbus;

import com.fenvonia.ao.eventbus.callevents.CallAcceptedEvent;
import com.fenvonia.ao.eventbus.callevents.CallRejectedEvent;
import com.fenvonia.ao.eventbus.callevents.UserHangUpEvent;
import com.fenvonia.ao.eventbus.callevents.UserLeftMeetingEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;

import org.greenrobot.eventbus.EventBus;

public final class BusProvider {
    private BusProvider() {
    }

    /**
     * The default bus is process-wide, so every caller shares the same registrations.
     */
    private static final EventBus BUS = EventBus.getDefault();

    public static EventBus getInstance() {
        return BUS;
    }

    public static boolean isChatAvailable() {
        return BUS.hasSubscriberForEvent(TChatEvent.class);
    }

    /**
     * True if any of the four call event types has a subscriber. For example, a UserHangUpEvent
     * subscriber alone is enough.
     */
    public static boolean isCallStarted() {
        return BUS.hasSubscriberForEvent(CallRejectedEvent.class) ||
                BUS.hasSubscriberForEvent(CallAcceptedEvent.class) ||
                BUS.hasSubscriberForEvent(UserLeftMeetingEvent.class) ||
                BUS.hasSubscriberForEvent(UserHangUpEvent.class);
    }

    public static boolean isMediaUrlDelegateAvailable(){
        return BUS.hasSubscriberForEvent(GetStreamUrlEvent.class);
    }
}
