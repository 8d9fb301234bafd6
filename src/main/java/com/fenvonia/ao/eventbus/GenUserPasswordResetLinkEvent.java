package com.fenvonia.ao.eventbus;

/**
 * Posted once the server has sent the password reset link. Carries nothing.
 */
public class GenUserPasswordResetLinkEvent {
}
