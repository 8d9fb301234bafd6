/*
 * Loads the list of locally stored files from the app's content provider as a deferred RxJava
 * Single. getOfflineFiles queries three table-qualified columns and hands the cursor to
 * OfflineFilesMapper.
 */
package com.fenvonia.ao.clean_architecture.data.offline_files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.offline_files.entity.OfflineFilesMapper;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesRepository;
import com.fenvonia.ao.clean_architecture.domain.offline_files.entity.OfflineFile;
import com.fenvonia.ao.provider.AoContract;

import io.reactivex.Single;

import java.util.List;

public class OfflineFilesRepositoryImpl implements OfflineFilesRepository {

	private final Context context;
	private final AuthHolder authHolder;
	private final OfflineFilesMapper entityMapper;

	public OfflineFilesRepositoryImpl(Context context, AuthHolder authHolder, OfflineFilesMapper entityMapper) {
		this.context = context;
		this.authHolder = authHolder;
		this.entityMapper = entityMapper;
	}

	@Override
	public Single<List<OfflineFile>> getOfflineFiles() {
		// Nothing is queried until subscription, and the query runs on the subscribing thread
		// because no scheduler is set here.
		return Single.fromCallable(() -> {
			Uri uri = AoContract.LocalFileInfoContract.CONTENT_URI;
			String[] projection = new String[]{composeColumnName("local_files_path", "file_id"),
					composeColumnName("local_files_path", "local_path"),
					composeColumnName("local_files_path", "name")};
			Cursor cursor = context.getContentResolver()
					.query(uri,
							projection,
							null,
							null,
							null);
			// The cursor is closed only after the mapper has read every row; a null cursor gives
			// an empty list.
			List<OfflineFile> offlineFiles = entityMapper.transform(cursor);
			if (cursor != null) {
				cursor.close();
			}
			return offlineFiles;
		});
	}

	/**
	 * Qualifies a column with its table, e.g. local_files_path and file_id give
	 * local_files_path.file_id.
	 */
	@NonNull
	private String composeColumnName(@NonNull String tableName, @NonNull String columnName) {
		return tableName + "." + columnName;
	}
}
