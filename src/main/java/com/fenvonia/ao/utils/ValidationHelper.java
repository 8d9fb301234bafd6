package com.fenvonia.ao.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Null-or-empty checks for the values the screens read.
 */
public class ValidationHelper {

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(@Nullable Bundle bundle) {
        return bundle == null || bundle.isEmpty();
    }

    /**
     * A cursor with no rows counts as empty. The cursor is neither moved nor closed.
     */
    public static boolean isNullOrEmpty(@Nullable Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }
}
