package com.fenvonia.ao.eventbus.vaultevents;

/**
 * Posted once a vault file's access history has been loaded and stored. Carries nothing.
 */
public class FileAccessHistoryUpdateEvent {
}
