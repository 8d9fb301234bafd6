/*
 * Syncs conversation history between a remote API and local content-provider tables, and keeps a
 * loading-state record that stores the paging position and totals. loadNewEvents and loadOldEvents
 * build request options, fetch a page and hand the whole list to mDatabaseHandler.parseAndApply.
 * loadNewEvents then treats every ActionMsgItem as a removal: it publishes a MessageDeletedEvent,
 * deletes the attachment files through deleteMessage and finally deletes the MessageLog rows. The
 * save methods and getEventTotalNumber each insert one column into the loading-state row keyed by
 * ID_LOADING_STATE. Only getEventTotalNumber and deleteMessageFromServer send errors through the
 * base class's handleSingleRequestHttpError.
 */
package com.fenvonia.ao.clean_architecture.data.converse_history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.converse_history.entities.ConverseHistoryDomainEntityMapper;
import com.fenvonia.ao.clean_architecture.data.converse_history.entities.ConverseHistoryHandler;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.ConverseHistoryApi;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;
import com.fenvonia.ao.clean_architecture.domain.converse_history.entities.ConverseHistoryLoadingState;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;
import com.fenvonia.ao.io.models.converse.ConvActionMsgItem;
import com.fenvonia.ao.io.models.converse.ConvBaseItem;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverseHistoryRepositoryImpl extends BaseHttpRepository
        implements ConverseHistoryRepository {

    /**
     * Every write to the loading-state table puts this value in _id, so all saved fields target
     * the same single row.
     */
    private static final long ID_LOADING_STATE = 1L;
    private static final String SELECTION_LOADING_STATE = "_id?=";
    private static final String[] SELECTION_ARGS_LOADING_STATE = new String[] {
            String.valueOf(ID_LOADING_STATE)
    };

    public ConverseHistoryRepositoryImpl(Context context,
                                         AuthHolder authHolder,
                                         ExceptionMapper exceptionMapper,
                                         ConverseHistoryApi converseHistoryApi,
                                         ConverseHistoryDomainEntityMapper converseHistoryDomainEntityMapper,
                                         ConverseHistoryHandler converseHistoryHandler,
                                         ApplicationLogoutExecutor logoutExecutor,
                                         UserRemovedExecutor removedExecutor,
                                         FileInteractor fileInteractor,
                                         PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject) {
        super(context, authHolder, exceptionMapper, logoutExecutor, removedExecutor);
        mContext = context;
        mApi = converseHistoryApi;
        mDomainEntityMapper = converseHistoryDomainEntityMapper;
        mDatabaseHandler = converseHistoryHandler;
        mFileInteractor = fileInteractor;
        publishSubjectMessageDeletedEvent = messageDeletedEventPublishSubject;
    }

    private final Context mContext;
    private final ConverseHistoryApi mApi;
    private final ConverseHistoryDomainEntityMapper mDomainEntityMapper;
    private final ConverseHistoryHandler mDatabaseHandler;
    private final FileInteractor mFileInteractor;
    private final PublishSubject<MessageDeletedEvent> publishSubjectMessageDeletedEvent;

    @Override
    public Single<ConverseHistoryLoadingState> getLoadingState() {
        // The query runs on subscription, so the subscriber's scheduler decides the thread. The
        // mapper receives the cursor even when the resolver returns null, and the cursor is closed
        // only after mapping and only when it is non-null.
        return Single.fromCallable(() -> {
            Uri uri = AoContract.ConverseHistoryLoadingStateContract.CONTENT_URI;
            Cursor cursor = mContext.getContentResolver().query(
                    uri, null, null, null, null);
            ConverseHistoryLoadingState resultData = mDomainEntityMapper.transformLoadingState(cursor);
            if (cursor != null) cursor.close();
            return resultData;
        });
    }

    @Override
    public Completable loadNewEvents(@Nullable String filter, long afterTimestamp) {
        Map<String, String> options = new HashMap<>();
        options.put("AuthToken", mAuthHolder.getToken());
        options.put("UserName", mAuthHolder.getUsername());

        // Any filter other than "R" or "M" asks for flagged conversations. A filtered call
        // requests 50 entries. With no filter, 100 entries are requested only on a first load:
        // filter null and afterTimestamp 0 sends NumEntries=100, while filter null and
        // afterTimestamp 500 sends no NumEntries at all.
        if (filter != null) {
            if (filter.equals("R"))
                options.put("ReadConverseFilter", "Y");
            else if (filter.equals("M"))
                options.put("ReadConverseFilter", "N");
            else
                options.put("FlaggedConverseFilter", "Y");

            options.put("NumEntries", String.valueOf(50));
        } else if (afterTimestamp == 0) {
            options.put("NumEntries", String.valueOf(100));
        }

        // A positive timestamp adds the three after-timestamp options, including action-message
        // items, which the code below handles as deletions. With filter "R" and afterTimestamp
        // 500, the map holds ReadConverseFilter=Y, NumEntries=50 and all three timestamp keys.
        if (afterTimestamp > 0) {
            options.put("AfterTimestampInd", "U");
            options.put("AfterTimestamp", String.valueOf(afterTimestamp));
            options.put("InclActionMsgItemsFlag", "Y");
        }

        // The whole response is applied to the database before the action items are scanned. Each
        // ActionMsgItem's msgId is then used twice, once for attachment cleanup and once for the
        // row delete.
        return mApi.getNewEvents(options).flatMapCompletable(history -> {
            ConverseHistoryRepositoryImpl.this.mDatabaseHandler.parseAndApply(history.converseHistList);

            List<Completable> completableDeletes = new ArrayList<>();
            List<String> messagesIdsForDelete = new ArrayList<>();
            for (ConvBaseItem convBaseItem : history.converseHistList) {
                if (convBaseItem.itemType == ConverseEventType.ActionMsgItem) {
                    ConvActionMsgItem convActionMsgItem = (ConvActionMsgItem)convBaseItem;
                    completableDeletes.add(deleteMessage(convActionMsgItem.itemData.msgId));
                    messagesIdsForDelete.add(convActionMsgItem.itemData.msgId);
                }
            }

            if (completableDeletes.size() > 0) {
                // Deletion events go out as soon as the response is processed, before any
                // attachment cleanup or row delete has run.
                for (String msgId : messagesIdsForDelete) publishSubjectMessageDeletedEvent.onNext(new MessageDeletedEvent(msgId));
                // The attachment cleanups are merged. The MessageLog rows are deleted only after
                // all cleanups complete, in one query with one placeholder per id, so 3 ids give
                // "mes_id IN (?,?,?)". An error in any cleanup skips the row delete and fails the
                // returned Completable.
                return Completable.merge(completableDeletes)
                        .andThen(Completable.fromAction(() -> mContext.getContentResolver().delete(AoContract.MessageLogContract.buildDeleteMessagedUri(), "mes_id IN (" + composePlaceholders(messagesIdsForDelete.size()) + ")", messagesIdsForDelete.toArray(new String[0]))));
            } else {
                return Completable.complete();
            }
        });
    }

    /**
     * Deletes a message's attachment files. The file ids are turned into local paths by
     * mFileInteractor, the LocalFileInfo rows with those paths are deleted, and then each path is
     * deleted from the device one by one. When no paths are found, nothing is deleted and the
     * Completable simply completes.
     */
    private Completable deleteMessage(@NonNull String msgId) {
        return getFileIdsFromMessageAttachments(msgId).flatMap(mFileInteractor::getFilesLocalPath).map(pairs -> {
            List<String> paths = new ArrayList<>();
            for (Pair<String, String> pair : pairs) paths.add(pair.second);
            return paths;
        }).flatMap(list -> {
            // The provider delete is skipped for an empty list, so no empty IN clause is ever
            // built.
            if (list.size() > 0) {
                mContext.getContentResolver().delete(AoContract.LocalFileInfoContract.CONTENT_URI, "local_path IN (" + composePlaceholders(list.size()) + ")", list.toArray(new String[0]));
            }
            return Single.just(list);
        }).flattenAsObservable(list -> list).flatMapCompletable(mFileInteractor::deleteFileFromDevice);
    }

    private Single<List<String>> getFileIdsFromMessageAttachments(@NonNull String msgId) {
        // Queries the message's local-file URI and maps the cursor to file ids. An empty mapping
        // yields an empty list, which deleteMessage passes on unchanged.
        return Single.fromCallable(() -> {
            Uri uri = AoContract.MessageLogContract.buildDeleteMessageLocalFilesUri(msgId);
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            List<String> resultList = new ArrayList<>();
            if (mDomainEntityMapper.transformFilesId(cursor).size() > 0) resultList.addAll(mDomainEntityMapper.transformFilesId(cursor));
            if (cursor != null) cursor.close();
            return resultList;
        });
    }

    @NonNull
    private String[] composeSelectedArgs(@NonNull List<String> messagesIdsForDelete) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : messagesIdsForDelete) {
            stringBuilder.append(str);
            if (messagesIdsForDelete.indexOf(str) != (messagesIdsForDelete.size() - 1)) stringBuilder.append(",");
        }
        String s = stringBuilder.toString();
        String[] results = new String[1];
        results[0] = s;
        return results;
    }

    /**
     * Returns one "?" placeholder per value, separated by commas, e.g. 3 gives "?,?,?".
     */
    @NonNull
    private static String composePlaceholders(int count) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) stringBuilder.append(",");
            stringBuilder.append("?");
        }
        return stringBuilder.toString();
    }

    @Override
    public void saveAfterTimestamp(long afterTimestamp) {
        // The timestamp is kept both in preferences and in the loading-state row.
        PrefsUtils.setConvTimestamp(afterTimestamp);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", ID_LOADING_STATE);
        contentValues.put("after_timestamp", afterTimestamp);
        mContext.getContentResolver().insert(
                AoContract.ConverseHistoryLoadingStateContract.CONTENT_URI, contentValues);
    }

    @Override
    public void saveFirstLoadEnded() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", ID_LOADING_STATE);
        // Writes 0 into first_load to record that the first load has finished.
        contentValues.put("first_load", 0);
        mContext.getContentResolver().insert(
                AoContract.ConverseHistoryLoadingStateContract.CONTENT_URI, contentValues);
    }

    @Override
    public Completable loadOldEvents(int offset) {
        Map<String, String> options = new HashMap<>();
        options.put("AuthToken", mAuthHolder.getToken());
        options.put("UserName", mAuthHolder.getUsername());
        options.put("Offset", String.valueOf(offset));
        options.put("NumEntries", String.valueOf(100));

        return mApi.getOldEvents(options)
                .doOnSuccess(history -> ConverseHistoryRepositoryImpl.this.mDatabaseHandler.parseAndApply(history.converseHistList))
                .toCompletable();
    }

    @Override
    public Single<Integer> getEventTotalNumber() {
        // The server's total is written to the loading-state row before the Single emits it, so a
        // subscriber sees the value only after it has been stored.
        return mApi.getEventTotalNumber(mAuthHolder.getToken(), mAuthHolder.getUsername())
                .map(response -> response.totalNum)
                .doOnSuccess(totalNum -> {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_id", ID_LOADING_STATE);
                    contentValues.put("total_number", totalNum);
                    mContext.getContentResolver().insert(
                            AoContract.ConverseHistoryLoadingStateContract.CONTENT_URI, contentValues);
                })
                .onErrorResumeNext(this::handleSingleRequestHttpError);
    }

    @Override
    public void saveOffset(int offset) {
        // Stores the old-event paging position in the same row as the other loading-state fields.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", ID_LOADING_STATE);
        contentValues.put("offset", offset);
        mContext.getContentResolver().insert(
                AoContract.ConverseHistoryLoadingStateContract.CONTENT_URI, contentValues);
    }

    @Override
    public Completable deleteMessageFromServer(@NonNull String msgId) {
        // Sends the delete request with the fixed "E" argument. The response value is dropped once
        // errors have been mapped.
        return mApi.deleteMessage(mAuthHolder.getToken(),
                mAuthHolder.getUsername(), "E", msgId).onErrorResumeNext(this::handleSingleRequestHttpError)
        .toCompletable();
    }

    @Override
    public Completable deleteMessageFromDbAndDevice(@NonNull String msgId) {
        List<String> ids = new ArrayList<String>(); ids.add(msgId);
        // Pairs the attachment cleanup with the MessageLog row delete. mergeArray completes when
        // both finish and fails if either one fails.
        return Completable.mergeArray(deleteMessage(msgId), Completable.fromAction(() -> mContext.getContentResolver().delete(AoContract.MessageLogContract.buildDeleteMessagedUri(), "mes_id IN (?) ", composeSelectedArgs(ids))));
    }
}
