/*
 * Reacts to connectivity broadcasts by comparing the active network with the one last stored in
 * NetworkUtils.lastReceivedNetworkInfo. When they differ, it posts an InternetStateChangedEvent on
 * the shared bus, except when both are connected. It then stores the new info as the baseline for
 * the next broadcast.
 */
package com.fenvonia.ao.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.network.InternetStateChangedEvent;

public class NetworkStateReceiver extends BroadcastReceiver {

    @SuppressWarnings("unused")
    private static final String TAG = "NetworkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean needToSendStateChange;
        NetworkInfo newNetworkInfo = NetworkUtils.getConnectivityManager(context).getActiveNetworkInfo();
        NetworkInfo oldNetworkInfo = NetworkUtils.lastReceivedNetworkInfo;
        needToSendStateChange = !NetworkUtils.equalsNetworkInfo(newNetworkInfo, oldNetworkInfo);

        // A change between two connected networks is not posted, so subscribers only see
        // transitions involving a network that is not connected.
        if (needToSendStateChange && (!NetworkUtils.isChangingFromMobileToWifi(newNetworkInfo, oldNetworkInfo))) {
            InternetStateChangedEvent event = new InternetStateChangedEvent();
            if (newNetworkInfo != null) {
                event.state = newNetworkInfo.getState();
            } else {
                // No active network is reported as DISCONNECTED. Two nulls compare unequal, so
                // each broadcast with no network posts this again.
                event.state = NetworkInfo.State.DISCONNECTED;
            }
            BusProvider.getInstance().post(event);
        }

        // Runs after the comparison above so that the old value is still in place while the event
        // is decided.
        if (!NetworkUtils.equalsNetworkInfo(newNetworkInfo, oldNetworkInfo)) {
            NetworkUtils.lastReceivedNetworkInfo = newNetworkInfo;
        }
    }
}
