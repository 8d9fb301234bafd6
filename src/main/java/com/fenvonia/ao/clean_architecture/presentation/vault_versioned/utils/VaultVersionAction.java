package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.utils;

/**
 * How a file chosen as a new version compares with the versioned file: another extension (not
 * allowed), the same name, or another name.
 */
public enum VaultVersionAction {
    DIFFERENT_EXTENSION,
    SAME_NAME,
    DIFFERENT_NAME
}
