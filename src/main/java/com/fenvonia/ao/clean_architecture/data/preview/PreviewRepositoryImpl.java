/*
 * Records and reads, through the content provider, whether a file's preview has been downloaded
 * the first time. The setter inserts a row with the flag set to 1; the getter queries the per-file
 * URI and lets PreviewMapper turn the first row into a boolean. Both calls do nothing until
 * subscribed.
 */
package com.fenvonia.ao.clean_architecture.data.preview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.preview.entity.PreviewMapper;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewRepository;
import com.fenvonia.ao.provider.AoContract;

import io.reactivex.Completable;
import io.reactivex.Single;

public class PreviewRepositoryImpl implements PreviewRepository {

	private final Context context;
	private final PreviewMapper mapper;

	public PreviewRepositoryImpl(Context context, PreviewMapper mapper) {
		this.context = context;
		this.mapper = mapper;
	}

	@Override
	public Single<Boolean> isPreviewDownloadedFirstTime(@NonNull String fileId) {
		return Single.fromCallable(() -> {
			Uri uri = AoContract.PreviewInfoContract.buildUri(fileId);
			Cursor cursor = context.getContentResolver()
					.query(uri, null, null, null, null);
			// A missing row or a null cursor maps to false.
			boolean isPreviewDownloadedFirstTime = mapper.transform(cursor);
			if (cursor != null) {
				cursor.close();
			}
			return isPreviewDownloadedFirstTime;
		});
	}

	@Override
	public Completable setPreviewDownloadedFirstTime(@NonNull String fileId) {
		return Completable.fromAction(() -> {
			Uri uri = AoContract.PreviewInfoContract.CONTENT_URI;
			ContentValues contentValues = new ContentValues();
			contentValues.put("file_id", fileId);
			// 1 is the only value PreviewMapper reads as true.
			contentValues.put("is_preview_downloaded_first_time", 1);
			context.getContentResolver().insert(uri, contentValues);
		});
	}
}
