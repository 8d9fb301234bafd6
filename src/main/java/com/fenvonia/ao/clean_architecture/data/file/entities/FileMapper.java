/*
 * Reads every row of a database cursor into a list of (file_id, local_path) string pairs, in
 * cursor order.
 */
package com.fenvonia.ao.clean_architecture.data.file.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FileMapper {

    @NonNull
    public List<Pair<String, String>> transform(@Nullable Cursor cursor) {
        final List<Pair<String, String>> files = new ArrayList<>();
        // A null cursor or one with no rows yields an empty list. The cursor is not closed here,
        // so the caller keeps ownership of it.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                final String localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                final Pair<String, String> file = new Pair<>(fileId, localPath);
                files.add(file);
            } while (cursor.moveToNext());
        }

        return files;
    }
}
