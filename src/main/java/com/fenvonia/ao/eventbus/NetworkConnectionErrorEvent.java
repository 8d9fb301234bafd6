package com.fenvonia.ao.eventbus;

/**
 * Posted (sticky) when a request fails because the network is down. Carries nothing.
 */
public class NetworkConnectionErrorEvent {
}
