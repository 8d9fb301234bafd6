package com.fenvonia.ao.eventbus;

/**
 * Signals that vault contents changed and lists should reload. Carries nothing.
 */
public class VaultUpdateEvent {
}
