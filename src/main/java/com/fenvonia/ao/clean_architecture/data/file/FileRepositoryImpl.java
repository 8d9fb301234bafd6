/*
 * Reads and writes local file records through the content provider described by AoContract. Each
 * method wraps its resolver call in a Completable or Single, so nothing touches the provider until
 * subscription. Path lookups build an IN selection from the requested ids and let FileMapper turn
 * the cursor into id and path pairs. Updates write the new local path to both the local file info
 * table and the files info table.
 */
package com.fenvonia.ao.clean_architecture.data.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.data.file.entities.FileMapper;
import com.fenvonia.ao.clean_architecture.domain.file.FileRepository;
import com.fenvonia.ao.io.handlers.LocalFileInfoHandler;
import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.provider.AoContract;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class FileRepositoryImpl implements FileRepository {
    private final Context context;
    private final FileMapper mapper;

    public FileRepositoryImpl(Context context, FileMapper mapper) {
        this.context = context;
        this.mapper = mapper;
    }

    @Override
    public Completable deleteOutdatedFileFromDb(@NonNull final String localPath) {
        return Completable.fromAction(() -> {
            String selection = "local_path = ?";
            String[] selArgs = {localPath};
            // Every local file info row whose local_path equals the given path is removed. The
            // path is passed as a bound argument, not spliced into the selection.
            context.getContentResolver().delete(AoContract.LocalFileInfoContract.buildDeletePathUri(), selection, selArgs);
        });
    }

    @Override
    public Completable saveUploadFileToDb(@NonNull String fileId, @NonNull String fileName,
                                          @Nullable String eventId, @NonNull String filePath) {
        // The actual write is left to LocalFileInfoHandler, which is fed a DownloadFileInfo built
        // from the four arguments; eventId may be null here.
        return Completable.fromAction(() -> new LocalFileInfoHandler(context, context.getContentResolver())
                .parseAndApply(new DownloadFileInfo(fileId, fileName, eventId, filePath)));
    }

    @Override
    public Single<List<Pair<String, String>>> getFilesLocalPath(@NonNull List<String> fileIds) {
        return Single.fromCallable(() -> {
            // Placeholders and arguments line up by position: ids ["a", "b"] give "file_id IN
            // (?,?)" with arguments a and b.
            Cursor cursor = context.getContentResolver().query(AoContract.LocalFileInfoContract.CONTENT_URI,
                    null, composeSelectionCondition(fileIds), fileIds.toArray(new String[0]), null);
            List<Pair<String, String>> localFiles = mapper.transform(cursor);

            // The cursor is closed only after FileMapper has read it.
            if (cursor != null) {
                cursor.close();
            }

            return localFiles;
        });
    }

    /**
     * Builds a "file_id IN (?,?,...)" selection with one placeholder per id.
     */
    @NonNull
    private String composeSelectionCondition(@NonNull List<String> fileIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("file_id");
        sb.append(" IN (");

        for (int i = 0; i < fileIds.size(); i++) {
            sb.append("?");

            // No comma goes after the last placeholder, so three ids give "?,?,?". An empty list
            // yields "file_id IN ()" with no arguments.
            if (i != fileIds.size() - 1) {
                sb.append(",");
            }
        }
        sb.append(")");

        return sb.toString();
    }

    @Override
    public Completable updateFileLocalPathDb(@NonNull String fileId,
                                             @NonNull String localPath, @NonNull String name) {
        return Completable.fromAction(() -> {
            Uri localInfoUri = AoContract.LocalFileInfoContract.buildUri(fileId);
            ContentValues localValues = new ContentValues();
            localValues.put("local_path", localPath);
            localValues.put("name", name);
            // The URI alone picks the row, so no selection is passed. The name is stored only in
            // the local file info table, not in files info.
            context.getContentResolver().update(localInfoUri, localValues, null, null);

            Uri filesInfoUri = AoContract.FilesInfoContract.buildUri(fileId);
            ContentValues filesInfoValues = new ContentValues();
            filesInfoValues.put("local_path", localPath);
            context.getContentResolver().update(filesInfoUri, filesInfoValues, null, null);
        });
    }
}
