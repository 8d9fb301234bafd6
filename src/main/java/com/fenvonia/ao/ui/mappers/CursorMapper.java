/*
 * Contract for mapping a nullable cursor to view items, plus the favourite and non-letter section
 * keys that mappers share.
 */
package com.fenvonia.ao.ui.mappers;

import android.database.Cursor;
import android.support.annotation.Nullable;

import java.util.List;

public interface CursorMapper<T> {
    String FAVORITE = "favorite";
    String NON_NAME_SUBTITLE = "#";

    List<T> toList(@Nullable Cursor cursor);
}
