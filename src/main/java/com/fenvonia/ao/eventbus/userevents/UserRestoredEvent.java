package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted once a deleted user has been restored. Carries nothing.
 */
public class UserRestoredEvent {
}
