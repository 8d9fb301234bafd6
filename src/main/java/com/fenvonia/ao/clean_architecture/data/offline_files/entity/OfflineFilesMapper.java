/*
 * Turns a cursor of local file rows into OfflineFile objects, one per row, reading file_id,
 * local_path and name by column name.
 */
package com.fenvonia.ao.clean_architecture.data.offline_files.entity;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.offline_files.entity.OfflineFile;

import java.util.ArrayList;
import java.util.List;

public class OfflineFilesMapper {

	@NonNull
	public List<OfflineFile> transform(@Nullable Cursor cursor) {
		List<OfflineFile> files = new ArrayList<>();
		// A null or empty cursor gives an empty list; the cursor is left open for the caller to
		// close.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
					String localPath = cursor.getString(cursor.getColumnIndex("local_path"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					files.add(new OfflineFile(fileId, name, localPath));
				} while (cursor.moveToNext());
			}
		}
		return files;
	}
}
