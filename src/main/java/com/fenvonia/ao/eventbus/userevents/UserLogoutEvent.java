package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted (sticky) once the server has recorded the user's logout. Carries nothing.
 */
public class UserLogoutEvent {
}
