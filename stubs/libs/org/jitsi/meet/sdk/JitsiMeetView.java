// Stand-in for the Jitsi Meet SDK (1.x) view of the same name, which is not served by any
// registry reachable here. It is a plain view with no video engine: it "joins" the conference
// URL it is given and reports the listener callbacks in the order the SDK does (will join,
// joined; will leave, left), so the app's call flow runs. It shows the conference URL and a
// leave button, which stands for the SDK's own hang-up control.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class JitsiMeetView extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextView mTvConference;
    private JitsiMeetViewListener mListener;
    // URL of the conference this view is joining or in, or null when it is in none.
    private String mConferenceUrl;
    private boolean mJoined;

    public JitsiMeetView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        mTvConference = new TextView(context);
        mTvConference.setGravity(Gravity.CENTER);
        column.addView(mTvConference);
        Button btnLeave = new Button(context);
        btnLeave.setText("Leave");
        btnLeave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveConference();
            }
        });
        column.addView(btnLeave);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The SDK ties its engine to the host activity's lifecycle; the stand-in has no engine.
    public static void onHostResume(Activity activity) {
    }

    public static void onHostPause(Activity activity) {
    }

    public static void onHostDestroy(Activity activity) {
    }

    public void setListener(JitsiMeetViewListener listener) {
        mListener = listener;
    }

    /**
     * Joins the conference at urlObject's "url", leaving the current one first. A null bundle
     * only leaves. The join callbacks come later on the main thread, as the SDK's do.
     */
    public void loadURLObject(final Bundle urlObject) {
        leaveConference();
        if (urlObject == null || urlObject.getString("url") == null) {
            return;
        }
        final String url = urlObject.getString("url");
        mConferenceUrl = url;
        mTvConference.setText(url);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A leave, another load or dispose before this ran cancels the join.
                if (!url.equals(mConferenceUrl) || mJoined) {
                    return;
                }
                mJoined = true;
                Map<String, Object> data = eventData(url);
                if (mListener != null) {
                    mListener.onConferenceWillJoin(data);
                }
                if (mListener != null) {
                    mListener.onConferenceJoined(data);
                }
            }
        });
    }

    /**
     * Releases the view: leaves without reporting, since the SDK drops its listener on dispose.
     */
    public void dispose() {
        mListener = null;
        mConferenceUrl = null;
        mJoined = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Leaves the current conference; a conference already joined reports will leave and left.
     */
    private void leaveConference() {
        if (mConferenceUrl == null) {
            return;
        }
        Map<String, Object> data = eventData(mConferenceUrl);
        boolean wasJoined = mJoined;
        mConferenceUrl = null;
        mJoined = false;
        mTvConference.setText(null);
        if (!wasJoined) {
            return;
        }
        if (mListener != null) {
            mListener.onConferenceWillLeave(data);
        }
        if (mListener != null) {
            mListener.onConferenceLeft(data);
        }
    }

    private static Map<String, Object> eventData(String url) {
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        return data;
    }
}
