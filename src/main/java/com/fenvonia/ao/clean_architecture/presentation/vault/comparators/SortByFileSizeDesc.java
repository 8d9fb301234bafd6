/*
 * Sorts vault items largest first with the ascending comparator's size parsing.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.comparators;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import java.util.Comparator;

/**
 * Largest first, by the size in MB.
 */
public class SortByFileSizeDesc implements Comparator<VaultFile> {

    @Override
    public int compare(VaultFile left, VaultFile right) {
        // Swapped arguments: for sizes 2.5 and 7.0, 7.0 comes first.
        return Double.compare(SortByFileSizeAsc.sizeOf(right), SortByFileSizeAsc.sizeOf(left));
    }
}
