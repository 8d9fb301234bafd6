package com.fenvonia.ao.eventbus;

/**
 * Signals that the account changed, so relationship lists reload. Carries nothing.
 */
public class AccountUpdatedEvent {
}
