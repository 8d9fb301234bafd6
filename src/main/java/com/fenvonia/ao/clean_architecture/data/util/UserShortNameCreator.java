/*
 * Derives up to two uppercase initials from a full name. It strips the listed symbols, collapses
 * spaces, and takes the first letter of the first two words; null or blank input gives null.
 */
package com.fenvonia.ao.clean_architecture.data.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class UserShortNameCreator {

    @Nullable
    public String createShortName(@Nullable String fullName) {
        String shortName = null;
        if (fullName == null || fullName.trim().isEmpty()) {
            return null;
        }
        // Drop brackets, carets and asterisks, then collapse repeated spaces
        fullName = fullName.trim().replaceAll("[\\(^\\(*\\)]", "");
        while (fullName.contains("  ")) {
            fullName = fullName.replace("  ", " ");
        }

        // Trace: "john (j) smith" becomes "john j smith", splits into three words, and gives "JJ"
        // from the first two. "( )" reduces to " ", whose split is empty, so null is returned.
        String[] splitedNameArr = fullName.split(" ");
        if (splitedNameArr.length == 0) {
            return shortName;
        }
        if (splitedNameArr.length == 1) {
            shortName = extractFirstCharacter(splitedNameArr[0]);
        } else {
            shortName = extractFirstCharacter(splitedNameArr[0]) + extractFirstCharacter(splitedNameArr[1]);
        }

        return shortName;
    }

    /**
     * Returns null for an empty word; otherwise returns its first character uppercased, e.g. "ann"
     * gives "A".
     */
    @Nullable
    private String extractFirstCharacter(@NonNull String name) {
        if (name.isEmpty()) {
            return null;
        }
        return name.length() == 1 ? name.toUpperCase() : name.substring(0, 1).toUpperCase();
    }
}
