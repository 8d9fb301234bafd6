package com.fenvonia.ao.clean_architecture.presentation.vault.comparators;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import java.util.Comparator;

/**
 * Smallest first, by the size in MB. An item without a size, as a folder, counts as 0.
 */
public class SortByFileSizeAsc implements Comparator<VaultFile> {

    @Override
    public int compare(VaultFile left, VaultFile right) {
        return Double.compare(sizeOf(left), sizeOf(right));
    }

    static double sizeOf(VaultFile file) {
        String size = file.getSizeMB();
        if (size == null) {
            return 0;
        }
        try {
            return Double.parseDouble(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
