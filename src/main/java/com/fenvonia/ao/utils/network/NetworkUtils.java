/*
 * Static connectivity helpers: an any-network-up check, access to ConnectivityManager, and a
 * field-by-field NetworkInfo comparison. It also holds the last NetworkInfo seen by
 * NetworkStateReceiver, which the receiver both reads and writes to detect changes between
 * broadcasts.
 */
package com.fenvonia.ao.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

public class NetworkUtils {

    /**
     * Starts null, and NetworkStateReceiver replaces it only when the active network changes.
     */
    public static NetworkInfo lastReceivedNetworkInfo = null;

    /**
     * Returns true as soon as any network is connected or connecting. An empty array gives false.
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager connectivity = getConnectivityManager(context);
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        for (NetworkInfo networkInfo : info) {
            if ((networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
                return true;
            }
        }
        return false;
    }

    public static @NonNull ConnectivityManager getConnectivityManager(@NonNull Context context) {
        // Goes through the application context, so the returned manager doesn't depend on the
        // caller's context.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Equal only if both are non-null and match on state, detailed state, type, subtype,
     * connectivity, reason and extra info.
     */
    public static boolean equalsNetworkInfo(NetworkInfo first, NetworkInfo second) {
        if (first == second) {
            // The same non-null reference counts as equal, but two nulls count as different.
            return first != null;
        }
        if (first ==null || second ==null) {
            return false;
        }
        if (first.getState() != second.getState()) {
            return false;
        }
        if (first.getDetailedState() != second.getDetailedState()) {
            return false;
        }
        if (first.getType() != second.getType()) {
            return false;
        }
        if (first.getSubtype() != second.getSubtype()) {
            return false;
        }
        if (first.isConnected() != second.isConnected()) {
            return false;
        }
        // Null-aware string comparison: two null reasons match, while a null and a non-null reason
        // don't.
        if (first.getReason() != null ? !first.getReason().equals(second.getReason()) : second.getReason() != null) {
            return false;
        }
        if (first.getExtraInfo() != null ? !first.getExtraInfo().equals(second.getExtraInfo()) : second.getExtraInfo() != null) {
            return false;
        }

        return true;
    }

    /**
     * True when both the new and the old network are connected, as while switching from mobile to wifi.
     */
    public static boolean isChangingFromMobileToWifi(NetworkInfo newNetwork, NetworkInfo oldNetwork) {
        // Network types are not checked, so a change between two connected networks of any type
        // also returns true.
        return (newNetwork != null) && newNetwork.isConnected() && (oldNetwork != null) && oldNetwork.isConnected();
    }
}
