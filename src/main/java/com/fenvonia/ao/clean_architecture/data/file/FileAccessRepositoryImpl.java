/*
 * Looks up, through the content resolver, the hist_id of the last row behind a file access URI and
 * emits it as a string, or "-1" when nothing is found.
 */
package com.fenvonia.ao.clean_architecture.data.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.file.FileAccessRepository;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class FileAccessRepositoryImpl implements FileAccessRepository {
    private Context context;

    public FileAccessRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<String> getFileEventId(@NonNull final String fileAccessUri) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The query runs on subscription, since fromCallable defers it, and it passes no
                // projection, selection or sort order.
                Cursor cursor = FileAccessRepositoryImpl.this.context.getContentResolver()
                        .query(Uri.parse(fileAccessUri), null, null, null, null);
                String eventIdString = String.valueOf(-1);

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // When there are several rows, only the last one's hist_id is reported.
                        cursor.moveToLast();
                        eventIdString = cursor.getString(cursor.getColumnIndex("hist_id"));
                    }
                    cursor.close();
                }

                return eventIdString;
            }
        });
    }
}
