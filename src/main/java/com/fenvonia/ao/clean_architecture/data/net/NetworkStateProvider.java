package com.fenvonia.ao.clean_architecture.data.net;

import android.content.Context;

import com.fenvonia.ao.utils.network.NetworkUtils;

/**
 * Answers whether the device has a network at the moment of the call.
 */
public class NetworkStateProvider {

    private final Context context;

    public NetworkStateProvider(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
