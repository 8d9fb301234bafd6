/*
 * Logs in and uses Robolectric's ConnectivityManager shadow to remove the active network, then
 * broadcasts CONNECTIVITY_ACTION and waits until the window shows the no-connection text. It then
 * restores the saved network info, broadcasts again and waits until the text is gone. shows()
 * searches the decor view for the text.
 */
package com.fenvonia.ao.utils.network;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    /**
     * A depth-first search that stops at the first TextView whose text equals the given string
     * exactly and that isShown. isShown also requires every ancestor to be visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Losing the network shows the state bar on the dashboard; getting it back clears it. */
    @Test
    public void dashboardShowsWhenTheNetworkGoesAndComesBack() {
        MainActivity main = AppHost.login("demo", "demo123");
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same object can be restored afterwards.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        View root = main.getWindow().getDecorView();

        // A null active network is how the shadow reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Changing the shadow alone notifies no receiver, so the connectivity broadcast is sent by
        // hand.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.runUntil(() -> shows(root, "No Internet Connection"));

        shadowOf(cm).setActiveNetworkInfo(wifi);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The poll ends only once no shown TextView still holds exactly this text.
        AppHost.runUntil(() -> !shows(root, "No Internet Connection"));
    }
}
