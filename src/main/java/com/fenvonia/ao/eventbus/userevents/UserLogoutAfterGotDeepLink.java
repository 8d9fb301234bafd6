package com.fenvonia.ao.eventbus.userevents;

/**
 * Asks the login screen to log the current user out because a new deep link arrived. Carries nothing.
 */
public class UserLogoutAfterGotDeepLink {
}
