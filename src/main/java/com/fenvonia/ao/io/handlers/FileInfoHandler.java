/*
 * Builds one update that writes the downloaded file's local path onto the files-info row addressed
 * by its file id. The base class's parseAndApply applies the update.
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
 * Stores the local path of a downloaded file on its vault file row, if there is one.
 */
public class FileInfoHandler extends ContentProviderHandler<DownloadFileInfo> {

    public FileInfoHandler(Context context, ContentResolver resolver) {
        super(context, AoContract.CONTENT_AUTHORITY, resolver);
    }

    @Override
    protected ArrayList<ContentProviderOperation> parse(DownloadFileInfo info, ContentResolver resolver) {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("local_path", info.getLocalPath());
        // An update that matches no row changes nothing, so a download with no files-info row
        // leaves the table unchanged.
        batch.add(ContentProviderOperation.newUpdate(AoContract.FilesInfoContract.buildUri(info.getFileId()))
                .withValues(values)
                .build());
        return batch;
    }
}
