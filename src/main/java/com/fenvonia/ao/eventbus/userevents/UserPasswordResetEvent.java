package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted once the password has been reset with a reset code. Carries nothing.
 */
public class UserPasswordResetEvent {
}
