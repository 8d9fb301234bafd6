/*
 * Builds one insert of a local_files_path row holding the file id, event log id, local path and
 * name from DownloadFileInfo. The base class's parseAndApply applies it as a batch.
 */
package com.fenvonia.ao.io.handlers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.provider.AoContract;

import java.util.ArrayList;

/**
 * Remembers where a downloaded or uploaded file lies on the device: one local_files_path row per
 * file id, replacing an earlier one.
 */
public class LocalFileInfoHandler extends ContentProviderHandler<DownloadFileInfo> {

    public LocalFileInfoHandler(Context context, ContentResolver resolver) {
        super(context, AoContract.CONTENT_AUTHORITY, resolver);
    }

    @Override
    protected ArrayList<ContentProviderOperation> parse(DownloadFileInfo info, ContentResolver resolver) {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("file_id", info.getFileId());
        values.put("event_log_id", info.getEventId());
        values.put("local_path", info.getLocalPath());
        values.put("name", info.getFileName());
        // The file id goes into the insert URI as well as into the file_id column, so a
        // DownloadFileInfo without a file id cannot address its row.
        batch.add(ContentProviderOperation.newInsert(AoContract.LocalFileInfoContract.buildUri(info.getFileId()))
                .withValues(values)
                .build());
        return batch;
    }
}
