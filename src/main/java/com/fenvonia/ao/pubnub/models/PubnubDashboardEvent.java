package com.fenvonia.ao.pubnub.models;

/**
 * Common type of the realtime events that show on the dashboard and can raise a notification:
 * chat, message, vault and call events.
 */
public abstract class PubnubDashboardEvent {
}
