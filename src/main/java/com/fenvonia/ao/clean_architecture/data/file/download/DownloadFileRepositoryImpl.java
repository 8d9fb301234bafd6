/*
 * Wraps DownloadFileManager calls for vault, conversation and recording files in RxJava
 * Completables, so nothing is requested until a caller subscribes. Each method gets a download id
 * from the manager. When asked to open the file afterwards, it passes a FileInfo to the same
 * manager under that id. The id itself is then dropped, because a Completable carries no value.
 * Vault downloads take the relationship id from the AuthHolder inherited from BaseHttpRepository,
 * while conversation and recording downloads take it as an argument.
 */
package com.fenvonia.ao.clean_architecture.data.file.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.utils.DownloadFileManager;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;

public class DownloadFileRepositoryImpl extends BaseHttpRepository implements DownloadFileRepository {

    public DownloadFileRepositoryImpl(Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper, ApplicationLogoutExecutor applicationLogoutExecutor, UserRemovedExecutor userRemovedExecutor){
        super(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
    }

    @Override
    public Completable downloadVaultFile(@Nullable String eventId, @NonNull String fileId, @NonNull String fileName, @NonNull String downloadPath) {
        // The manager receives both the caller's event id, which may be null, and the
        // relationship id held by AuthHolder.
        return Completable.fromCallable(() ->
                DownloadFileManager.getInstance().downloadVaultFile(mContext, eventId, mAuthHolder.getRelationshipId(), fileId, fileName, downloadPath));
    }

    /**
     * Unlike the other overload, this one takes fileName before fileId and needs a non-null
     * eventId. Both still reach the manager as fileId, fileName, so callers must mind the argument
     * order.
     */
    @Override
    public Completable downloadVaultFile(boolean openAfterDownload, @NonNull String eventId, @NonNull String fileName, @NonNull String fileId, @NonNull String downloadPath) {
        return Completable.fromCallable(() -> {
            // The relationship id is read when the callable runs, at subscribe time, not when this
            // method is called.
            long downloadId = DownloadFileManager.getInstance().downloadVaultFile(mContext, eventId, mAuthHolder.getRelationshipId(), fileId, fileName, downloadPath);
            if (openAfterDownload) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.id = fileId;
                fileInfo.name = fileName;
                // The vault preview URL is derived from the file id alone.
                fileInfo.previewPath = IOUtils.getVaultFilePreviewUrl(fileId);
                DownloadFileManager.getInstance().setFileToOpen(downloadId, fileInfo);
            }
            // The returned id only marks success. Completable.fromCallable ignores the value and
            // completes, or signals an error if the manager call throws.
            return downloadId;
        });
    }

    @Override
    public Completable downloadConverseFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType, @NonNull String converseId, @NonNull String fileName, @NonNull String fileId, @NonNull String downloadPath, boolean sendESignEvent) {
        return Completable.fromCallable(()-> {
            long id = DownloadFileManager.getInstance().downloadConverseFile(
                    mContext, relationshipId, converseType, converseId, fileId, fileName, downloadPath);
            if (openAfterDownload) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.id = fileId;
                fileInfo.name = fileName;
                // The conversation preview is built from the relationship, conversation type,
                // conversation id and file id plus a fixed "Y" argument.
                fileInfo.previewPath = IOUtils.getConverseFilePreview(
                        relationshipId, converseType, converseId, fileId,"Y");
                DownloadFileManager.getInstance().setFileToOpen(id, fileInfo);
            }
            return id;
        }).doOnComplete(() -> {
            // Sender and relationship names are read from PrefsUtils at completion time, while the
            // relationship, conversation and file ids come from this call's arguments.
            if (sendESignEvent) PubnubManager.updateESign(PrefsUtils.getSystemUserName(),
                        PrefsUtils.getUserPersonalName(),PrefsUtils.getPickedRelationshipName(),
                        relationshipId,converseId,fileId);
                });
    }

    @Override
    public Completable downloadRecordFile(boolean openAfterDownload, @NonNull String converseType, @NonNull String converseId, @NonNull String relationshipId, @NonNull String fileId, @NonNull String fileName, @NonNull String downloadPath) {
        return Completable.fromCallable(() -> {
            // Argument order differs from downloadConverseFile: conversation type and id come
            // before the relationship id.
            long id = DownloadFileManager.getInstance().downloadRecordingFile(
                    mContext, converseType, converseId, relationshipId, fileId, fileName, downloadPath);
            if (openAfterDownload) {
                // Recording files get no preview path, so this FileInfo carries only the id and
                // name.
                com.fenvonia.ao.io.models.vault.FileInfo fileInfo = new com.fenvonia.ao.io.models.vault.FileInfo();
                fileInfo.id = fileId;
                fileInfo.name = fileName;
                DownloadFileManager.getInstance().setFileToOpen(id, fileInfo);
            }
            return id;
        });
    }
}
