package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted once the user's password has been changed. Carries nothing.
 */
public class UserPasswordChangedEvent {
}
