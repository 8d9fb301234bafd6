package com.fenvonia.ao.eventbus.vaultevents;

/**
 * Posted once a message attachment has been moved into the vault. Carries nothing.
 */
public class VaultFileTransferredEvent {
}
