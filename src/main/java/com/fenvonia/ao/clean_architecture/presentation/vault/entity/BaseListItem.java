package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

/**
 * A row of the vault lists: a section header, a file or folder, or a file info entry.
 */
public abstract class BaseListItem {
}
