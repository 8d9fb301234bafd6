package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted once the company user name has been changed. Carries nothing.
 */
public class UserNameUpdatedEvent {
}
