package com.fenvonia.ao.eventbus;

/**
 * Signals a realtime event that changes the event lists. Carries nothing.
 */
public class PubNubEvent {
}
