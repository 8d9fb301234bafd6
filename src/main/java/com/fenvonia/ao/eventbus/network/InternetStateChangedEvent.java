/*
 * Mutable event whose public field holds a NetworkInfo connection state.
 */
package com.fenvonia.ao.eventbus.network;

import android.net.NetworkInfo;

public class InternetStateChangedEvent {
  public NetworkInfo.State state;
}
