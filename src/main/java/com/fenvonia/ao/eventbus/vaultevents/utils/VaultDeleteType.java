package com.fenvonia.ao.eventbus.vaultevents.utils;

/**
 * What a vault delete removed: a whole file, or one version of a versioned file.
 */
public enum VaultDeleteType {
    DELETE_FILE,
    DELETE_VERSIONED_FILE
}
