/*
 * Queues file downloads with Android's DownloadManager and tracks them by the download id it
 * returns. The three public download methods build a proxy URL carrying the stored user name, auth
 * token and item ids. They then share downloadFileFromUrl, which checks the target path, enqueues
 * the request and records a DownloadFileInfo under the id. Callers separately attach a FileInfo to
 * open, read both records back by id and clear them when done, while the static cursor helpers
 * read the local path and status from a DownloadManager query row. All tracking lives in memory in
 * one shared instance.
 */
package com.fenvonia.ao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.AOProxyUrl;
import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.io.models.FilePendingOpening;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DownloadFileManager {

    private static DownloadFileManager sInstance;

    /**
     * Keyed by DownloadManager id; an entry is added at enqueue time and stays until
     * clearDownloadFileInfo is called for that id.
     */
    private final LongSparseArray<DownloadFileInfo> mPendingDownloads = new LongSparseArray<>();
    /**
     * Keyed by the same ids but filled only by setFileToOpen, so an id may appear here, in
     * mPendingDownloads, in both or in neither.
     */
    private final LongSparseArray<FilePendingOpening> mPendingOpening = new LongSparseArray<>();

    public static DownloadFileManager getInstance() {
        // Created lazily on the first call and kept for the life of the process.
        if (sInstance == null) {
            sInstance = new DownloadFileManager();
        }

        return sInstance;
    }

    public boolean isDownloadPending(long downloadId) {
        return mPendingDownloads.indexOfKey(downloadId) >= 0;
    }

    @Nullable
    public DownloadFileInfo getDownloadFileInfo(long downloadId) {
        return mPendingDownloads.get(downloadId);
    }

    public void clearDownloadFileInfo(long downloadId) {
        mPendingDownloads.remove(downloadId);
    }

    public void setFileToOpen(long downloadId, @NonNull FileInfo fileToOpen) {
        mPendingOpening.put(downloadId, new FilePendingOpening(downloadId, fileToOpen));
    }

    @Nullable
    public FileInfo getFileToOpen(long downloadId) {
        // Null when no file was registered for the id.
        return mPendingOpening.get(downloadId) != null ? mPendingOpening.get(downloadId).file : null;
    }

    public void clearFileToOpen(long downloadId) {
        mPendingOpening.remove(downloadId);
    }

    public long downloadRecordingFile(Context context, String converseType, String converseId, String relationshipId,
                                      String recordingId, String fileName, String destinationDirectory) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("UserName", PrefsUtils.getSystemUserName());
        params.put("AuthToken", PrefsUtils.getUserAuthToken());
        params.put("RelationId", relationshipId);
        params.put("ConverseType", converseType);
        params.put("ConverseId", converseId);

        // RecordingId is sent only when given, so a null id leaves the parameter out of the URL.
        if (recordingId != null) {
            params.put("RecordingId", recordingId);
        }

        params.put("FileName", fileName);

        String proxyUrl = AOProxyUrl.buildProxyUrl("downloadRecordingFile.php", params);

        // converseId and recordingId are stored as the event id and file id of the tracked
        // download.
        return downloadFileFromUrl(context, proxyUrl, destinationDirectory, converseId, recordingId, fileName, true);
    }

    public long downloadVaultFile(Context context, String eventId, String relationId, String fileId,
                                  String fileName, String destinationDirectory) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("UserName", PrefsUtils.getSystemUserName());
        params.put("AuthToken", PrefsUtils.getUserAuthToken());
        params.put("RelationId", relationId);
        params.put("FileId", fileId);

        String proxyUrl = AOProxyUrl.buildProxyUrl("downloadVaultFile.php", params);

        return downloadFileFromUrl(context, proxyUrl, destinationDirectory, eventId, fileId, fileName, true);
    }

    public long downloadConverseFile(Context context, String relationshipId, String converseType, String converseId,
                                     String fileId, String fileName, String destinationDirectory) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("UserName", PrefsUtils.getSystemUserName());
        params.put("AuthToken", PrefsUtils.getUserAuthToken());
        params.put("RelationId", relationshipId);
        params.put("ConverseType", converseType);
        params.put("ConverseId", converseId);
        params.put("FileId", fileId);

        String proxyUrl = AOProxyUrl.buildProxyUrl("downloadConverseFile.php", params);

        return downloadFileFromUrl(context, proxyUrl, destinationDirectory, converseId, fileId, fileName, true);
    }

    private long downloadFileFromUrl(Context context, String url, String destinationDirectory, String eventId,
                                     String fileId, String fileName, boolean addToDownloadsTable) {

        // The destination is checked before anything is enqueued, so an invalid file name throws
        // here and nothing is queued or tracked.
        final Uri localDestinationUri = Uri.fromFile(resolveDestinationFile(destinationDirectory, fileName));

        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
        AOApplication application = (AOApplication) context.getApplicationContext();

        String title = application.getLocalisedString(R.string.n_notification_download_title);
        downloadRequest.setTitle(title + " " + fileName);

        // All three public callers pass true, so their downloads show a notification that stays
        // after completion; passing false hides the download's notification.
        if (addToDownloadsTable) {
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }

        downloadRequest.setDestinationUri(localDestinationUri);
        downloadRequest.allowScanningByMediaScanner();

        MimeTypeResolver mimeTypeResolver = MimeTypeResolver.getInstance();
        String mimeType = mimeTypeResolver.resolveMimeType(fileName, "F").getNativeMimeType();

        downloadRequest.setMimeType(mimeType);

        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // enqueue the download
        long downloadId = downloadManager.enqueue(downloadRequest);

        // Recording under the returned id lets a completion handler match a finished download back
        // to its file id, name, event id and local path.
        mPendingDownloads.put(downloadId, new DownloadFileInfo(fileId, fileName, eventId,
                localDestinationUri.getPath()));

        return downloadId;
    }

    private static File resolveDestinationFile(String destinationDirectory, String fileName) {
        File destination = new File(destinationDirectory + File.separator + fileName);

        try {
            String basePath = new File(destinationDirectory + File.separator).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

            // Rejects names whose canonical path leaves the directory. Example: directory /data/dl
            // with fileName ../dl2/x resolves to /data/dl2/x, which lacks the prefix /data/dl/ and
            // throws. The trailing separator stops /data/dl2 from passing as a match for /data/dl.
            if (!destination.getCanonicalPath().startsWith(prefix)) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        } catch (IOException e) {
            // A failure to resolve canonical paths is reported as the same
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid file name: " + fileName, e);
        }

        return destination;
    }

    public static String retrieveDownloadedFileLocalPath(Cursor cursor) {
        // The cursor must already sit on a row from a DownloadManager query; the stored local URI
        // is converted to a plain file path.
        return Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
    }

    public static boolean isDownloadSuccessful(Cursor cursor) {
        // True only for STATUS_SUCCESSFUL; pending, running, paused and failed rows all give
        // false.
        return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
    }

}
