// Stand-in for the Jitsi Meet SDK (1.x) interface of the same name, which is not served by any
// registry reachable here. It declares only the callbacks the app implements.
package org.jitsi.meet.sdk;

import java.util.Map;

public interface JitsiMeetViewListener {

    void onConferenceFailed(Map<String, Object> data);

    void onConferenceJoined(Map<String, Object> data);

    void onConferenceLeft(Map<String, Object> data);

    void onConferenceWillJoin(Map<String, Object> data);

    void onConferenceWillLeave(Map<String, Object> data);

    void onLoadConfigError(Map<String, Object> data);
}
