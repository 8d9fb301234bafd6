package com.fenvonia.ao.clean_architecture.presentation.vault.comparators;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import java.util.Comparator;

/**
 * A to Z by name, ignoring case; a missing name sorts first.
 */
public class SortByNameAsc implements Comparator<VaultFile> {

    @Override
    public int compare(VaultFile left, VaultFile right) {
        String leftName = left.getName() != null ? left.getName() : "";
        String rightName = right.getName() != null ? right.getName() : "";
        return String.CASE_INSENSITIVE_ORDER.compare(leftName, rightName);
    }
}
