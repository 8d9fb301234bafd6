package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted once the managed users have been loaded and stored. Carries nothing.
 */
public class ManagedUsersLoadedEvent {
}
