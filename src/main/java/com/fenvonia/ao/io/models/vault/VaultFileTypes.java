package com.fenvonia.ao.io.models.vault;

/**
 * Vault entry types as the server sends them in Type: F a file, D a folder.
 */
public enum VaultFileTypes {
    F,
    D
}
