/*
 * Reads and writes e-sign and local-file data for the item details screen. The three read methods
 * each wrap a content provider query in Single.fromCallable, so nothing is queried until
 * subscription and the work runs on whatever scheduler subscribes. updateConverseFileESignStatus
 * chains a remote call, then a local row update, then PubNub notifications, in that order. Errors
 * from that chain go through the base class's HTTP error handling. Cursor rows for recipients are
 * turned into objects by ItemDetailsMapper, while mContext and mAuthHolder come from
 * BaseHttpRepository.
 */
package com.fenvonia.ao.clean_architecture.data.item_details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.item_details.entity.ItemDetailsMapper;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.ESignApi;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipient;
import com.fenvonia.ao.io.handlers.ConverseHistoryHelper;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

/**
 * Every method returns a cold Rx type, so callers must subscribe before any query, delete, update
 * or network request happens.
 */
public class ItemDetailsRepositoryImpl extends BaseHttpRepository implements ItemDetailsRepository {

    private final ItemDetailsMapper mapper;
    private final ESignApi api;

    public ItemDetailsRepositoryImpl(Context mContext,
                                     AuthHolder mAuthHolder,
                                     ExceptionMapper mExceptionMapper,
                                     ApplicationLogoutExecutor mApplicationLogoutExecutor,
                                     UserRemovedExecutor mUserMustLoginExecutor,
                                     ItemDetailsMapper mapper, ESignApi api) {
        // The base class keeps the context and auth holder used below and the collaborators that
        // handleSingleRequestHttpError relies on.
        super(mContext, mAuthHolder, mExceptionMapper, mApplicationLogoutExecutor, mUserMustLoginExecutor);
        this.mapper = mapper;
        this.api = api;
    }

    @Override
    public Single<List<FileInfo>> getLocalInfo(@NonNull final List<FileInfo> fileInfoList) {
        // The list passed in is changed in place and the same instance is emitted, so callers
        // holding it see the new localPath values.
        return Single.fromCallable(() -> {
            Uri uri = AoContract.LocalFileInfoContract.CONTENT_URI;
            // The whole local file table is read with no selection, and matching by file id
            // happens in memory through the map built below.
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null,null);

            // Building the map also deletes stale rows, so this read has a write side effect. An
            // id with no usable row gets null from the map, which overwrites any earlier
            // localPath. For example, ids A and B with only A stored at an existing path give A
            // that path and B null.
            HashMap<String, String> filePathMap = composeLocalPaths(cursor);
            for (FileInfo fileInfo: fileInfoList) {
                if (filePathMap != null) {
                    fileInfo.localPath = filePathMap.get(fileInfo.id);
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            return fileInfoList;
        });
    }

    /**
     * Builds a map from file id to local path. A null or empty cursor gives an empty map, never
     * null. If two rows share a file_id, the later row wins.
     */
    private HashMap<String, String> composeLocalPaths(@Nullable Cursor cursor) {

        String fileId;
        String localPath;

        HashMap<String, String> filePathMap = new HashMap<>();
        if (cursor != null) {
            // moveToFirst returns false on an empty cursor, which skips the do-while body
            // entirely.
            if (cursor.moveToFirst())
                do {
                    fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                    localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                    // Only paths that IOUtils.isFileExists accepts enter the map. Others are
                    // deleted from the provider by path, which also removes any other row sharing
                    // that path.
                    if (IOUtils.isFileExists(localPath)) {
                        filePathMap.put(fileId, localPath);
                    } else {
                        // drop records whose local file no longer exists
                        mContext.getContentResolver().delete(AoContract.LocalFileInfoContract.buildDeletePathUri(),
                                "local_path = ?", new String[]{localPath});
                    }
                } while (cursor.moveToNext());
        }

        return filePathMap;
    }

    @Override
    public Single<List<ESignRecipient>> getESignRecipients(@NonNull final List<String> fileIdList) {
        // The whole recipient table is read, and filtering by fileIdList happens inside the
        // mapper, so the query itself ignores the ids.
        return Single.fromCallable(() -> {
            Uri uri = AoContract.ESignRecipientContract.CONTENT_URI;
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null,null);
            // The mapper returns an empty list for a null cursor, so a failed query emits an empty
            // list rather than an error.
            List<ESignRecipient> recipientList = mapper.transform(cursor, fileIdList);
            if (cursor != null) {
                cursor.close();
            }

            return recipientList;
        });
    }

    @Override
    public Single<String> getESignEmailId(@NonNull final String msgId) {
        // Emits the _id column of the first row matched by the message id URI. With no row or a
        // null cursor it emits the empty string, never null.
        return Single.fromCallable(() -> {

            Uri uri = AoContract.MessageLogContract.buildMsgIdUri(msgId);
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null,null);
            String emailId = "";
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    emailId = cursor.getString(cursor.getColumnIndex("_id"));
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            return emailId;
        });
    }

    @Override
    public Completable updateConverseFileESignStatus(@NonNull String relId,
                                                     @NonNull final String converseId,
                                                     @NonNull final String fileId,
                                                     @NonNull final String statusInd) {
        // The API call runs first, using the token and username read when this method is called.
        // The local row is updated only after it succeeds, and PubNub is notified only after both
        // succeed. A failure at any step skips the later steps and goes to the error handler.
        return api.updConverseFileESignStatus(mAuthHolder.getToken(), mAuthHolder.getUsername(),
                relId, "E", converseId, fileId, statusInd)
                .flatMapCompletable(apiResultSuccess ->
                        Completable.fromAction(() -> {
                            // The local row is keyed by file, the current system user and the
                            // message (the presenter passes the relationship id, then the message
                            // id), so only this user's status on that message changes.
                            Uri uri = AoContract.ESignRecipientContract.buildUpdateStatusIndUri(fileId,
                                    PrefsUtils.getSystemUserName(), converseId);
                            // The content values come from the status indicator alone, and the row
                            // is chosen entirely by the URI, so no selection is passed.
                            ContentValues values = ConverseHistoryHelper.composeESignRecipientValueForUpdate(statusInd);
                            mContext.getContentResolver().update(uri, values, null,null);
                        })
                )
                .doOnComplete(() -> {
                    // Two messages are published in sequence. The first carries the relationship
                    // and conversation ids with a null last argument, and the second carries the
                    // new status indicator and the relationship id.
                    PubnubManager.updateESign(PrefsUtils.getSystemUserName(), PrefsUtils.getUserPersonalName(),
                            PrefsUtils.getPickedRelationshipName(), relId, converseId, null);
                    PubnubManager.updateESignStatus(PrefsUtils.getSystemUserName(), PrefsUtils.getUserPersonalName(),
                            PrefsUtils.getPickedRelationshipName(), statusInd, relId);
                })
                .onErrorResumeNext(throwable -> handleSingleRequestHttpError(throwable).toCompletable());
    }
}
