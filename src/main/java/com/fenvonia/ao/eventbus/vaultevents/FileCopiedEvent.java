package com.fenvonia.ao.eventbus.vaultevents;

/**
 * Posted once vault files have been copied to another folder. Carries nothing.
 */
public class FileCopiedEvent {
}
