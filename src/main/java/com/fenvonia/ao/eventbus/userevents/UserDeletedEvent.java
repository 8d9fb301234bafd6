package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted once a managed user has been deleted on the server. Carries nothing.
 */
public class UserDeletedEvent {
}
