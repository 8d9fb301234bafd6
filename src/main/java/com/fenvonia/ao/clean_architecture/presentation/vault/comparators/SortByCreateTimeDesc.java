/*
 * Sorts vault items newest first with the ascending comparator's time lookup, so a missing time
 * counts as 0.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.comparators;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import java.util.Comparator;

/**
 * Newest first, by the uploaded (or created) time.
 */
public class SortByCreateTimeDesc implements Comparator<VaultFile> {

    @Override
    public int compare(VaultFile left, VaultFile right) {
        // Right before left reverses the order.
        return Long.compare(SortByCreateTimeAsc.timeOf(right), SortByCreateTimeAsc.timeOf(left));
    }
}
