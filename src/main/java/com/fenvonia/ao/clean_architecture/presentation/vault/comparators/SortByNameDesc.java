/*
 * Sorts vault items Z to A through the ascending name comparator with swapped arguments.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.comparators;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import java.util.Comparator;

/**
 * Z to A by name, ignoring case.
 */
public class SortByNameDesc implements Comparator<VaultFile> {
    private final SortByNameAsc ascending = new SortByNameAsc();

    @Override
    public int compare(VaultFile left, VaultFile right) {
        // A null name counts as empty here too, so it sorts last.
        return ascending.compare(right, left);
    }
}
