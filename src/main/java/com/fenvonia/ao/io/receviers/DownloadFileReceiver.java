/*
 * Reacts to the system DownloadManager's completion broadcast, but only for download ids that
 * DownloadFileManager reports as pending. When the download succeeded, the stored download info is
 * applied through two handlers on a background thread. Meanwhile the broadcast thread posts a
 * FileToOpenDownloadedEvent. It is built either from a stored FileInfo, given the path resolved
 * from the DownloadManager row, or from the download info's own local path. Both the FileInfo and
 * the download info are looked up by the download id and cleared from DownloadFileManager after
 * use.
 */
package com.fenvonia.ao.io.receviers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FileToOpenDownloadedEvent;
import com.fenvonia.ao.io.handlers.FileInfoHandler;
import com.fenvonia.ao.io.handlers.LocalFileInfoHandler;
import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.rest.exception.CancelRequestException;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.utils.DownloadFileManager;
import com.fenvonia.ao.utils.PrefsUtils;

public class DownloadFileReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// -1 is the fallback when the intent carries no id; whether that counts as pending is
		// decided by isDownloadPending.
		final long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (DownloadFileManager.getInstance().isDownloadPending(downloadID)) {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadID));
			try {
			if (cursor.moveToFirst()) {
				// A failed or unfinished download returns here without posting anything, and the
				// finally block still closes the cursor.
				if (!DownloadFileManager.isDownloadSuccessful(cursor)) {
					return;
				}
				final DownloadFileInfo downloadFileInfo = DownloadFileManager.getInstance().getDownloadFileInfo(downloadID);
				// Handler work runs off the broadcast thread. A CancelRequestException thrown by
				// either handler skips clearDownloadFileInfo, so the info stays stored for this
				// id.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Only info that carries an event id is applied; without one the info
							// is just cleared.
							if (downloadFileInfo != null && downloadFileInfo.getEventId() != null) {
								new LocalFileInfoHandler(context, context.getContentResolver()).parseAndApply(downloadFileInfo);
								new FileInfoHandler(context, context.getContentResolver()).parseAndApply(DownloadFileManager.getInstance().getDownloadFileInfo(downloadID));
							}
							DownloadFileManager.getInstance().clearDownloadFileInfo(downloadID);
						} catch (CancelRequestException e) {

						}
					}
				});
				t.start();
				// This lookup does not wait for the background thread, so it runs while the
				// handlers may still be working.
				FileInfo fileToOpen = DownloadFileManager.getInstance().getFileToOpen(downloadID);
				if (fileToOpen != null) {
					DownloadFileManager.getInstance().clearFileToOpen(downloadID);
					// The path must be read here, while the cursor is still open, before the
					// finally block closes it.
					fileToOpen.localPath = DownloadFileManager.retrieveDownloadedFileLocalPath(cursor);
					BusProvider.getInstance().post(new FileToOpenDownloadedEvent(fileToOpen));

					PubnubManager.sendVaultEvent("vault_activity", null, PrefsUtils.getPickedRelationshipId(),
							PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName());

				} else if (downloadFileInfo != null) {
					// With no FileInfo to open, the downloaded file's own path is posted instead.
					BusProvider.getInstance().post(new FileToOpenDownloadedEvent(downloadFileInfo.getLocalPath()));
				}

			}
			} finally {
				cursor.close();
			}
		}

	}
}
