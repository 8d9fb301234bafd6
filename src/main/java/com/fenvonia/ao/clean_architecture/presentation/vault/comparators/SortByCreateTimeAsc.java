package com.fenvonia.ao.clean_architecture.presentation.vault.comparators;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import java.util.Comparator;

/**
 * Oldest first, by the uploaded (or created) time. An item without a time, as a folder the server
 * sent no date for, counts as time 0.
 */
public class SortByCreateTimeAsc implements Comparator<VaultFile> {

    @Override
    public int compare(VaultFile left, VaultFile right) {
        return Long.compare(timeOf(left), timeOf(right));
    }

    static long timeOf(VaultFile file) {
        try {
            return file.getUploadedDateInMillis();
        } catch (NumberFormatException e) {
            // getUploadedDateInMillis parses the stored text, which is null when no time was set.
            return 0;
        }
    }
}
