package com.fenvonia.ao.pubnub.models;

/**
 * Tells the contact and dashboard lists to reload. Carries nothing.
 */
public class NotifyContactAndDashboardListsPubnubEvent {
}
