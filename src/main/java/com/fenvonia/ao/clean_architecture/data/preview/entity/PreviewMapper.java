/*
 * Returns true only when the first row's is_preview_downloaded_first_time column is 1.
 */
package com.fenvonia.ao.clean_architecture.data.preview.entity;

import android.database.Cursor;
import android.support.annotation.Nullable;

public class PreviewMapper {

	public boolean transform(@Nullable Cursor cursor) {
		// -1 stays for a null or empty cursor, so the result is false.
		int isDownloadedFirstTime = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				isDownloadedFirstTime = cursor.getInt(cursor.getColumnIndex("is_preview_downloaded_first_time"));
			}
		}
		return isDownloadedFirstTime == 1;
	}
}
