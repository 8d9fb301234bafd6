/*
 * Serves the vault's file and folder data by combining a remote VaultApi with the local content
 * provider described by AoContract. Remote reads copy their results into the provider through
 * insert handlers before mapping them to VaultFile lists, so later local queries see the same
 * rows. Remote writes such as delete and rename change the matching local rows and send a
 * PubnubManager event only after the server call succeeds. Every remote Single except
 * storeVaultFileAccessInfo routes its errors through handleSingleRequestHttpError from the base
 * repository. The mLocalFiles field links the two read paths: getLocalVaultFiles fills it, and the
 * next successful getVaultFiles consumes it and clears it.
 */
package com.fenvonia.ao.clean_architecture.data.vault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.VaultApi;
import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiCreateVaultFolder;
import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiVaultFileList;
import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiVaultOperationResult;
import com.fenvonia.ao.clean_architecture.data.vault.entities.VaultEntityMapper;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.CreateVaultFolder;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileRequest;
import com.fenvonia.ao.io.handlers.AllVaultLoadedInfoHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.google.common.base.Joiner;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class VaultRepositoryImpl extends BaseHttpRepository implements VaultRepository {

    private final VaultApi mApi;
    private final VaultEntityMapper mEntityMapper;
    /**
     * Holds the list from the most recent getLocalVaultFiles. It is null until that runs, and it
     * is set back to null once getVaultFiles has passed it to VaultFilesUpdateHandler, so each
     * local snapshot is applied at most once.
     */
    private List<VaultFile> mLocalFiles;


    /**
     * Keeps the Context and AuthHolder in the base class as mContext and mAuthHolder, which every
     * query and request below reads.
     */
    public VaultRepositoryImpl(Context context, VaultApi api, AuthHolder authHolder, VaultEntityMapper entityMapper, ExceptionMapper exceptionMapper, ApplicationLogoutExecutor applicationLogoutExecutor, UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
        mApi = api;
        mEntityMapper = entityMapper;
    }

    /**
     * Deferred, so the provider is queried on subscription, not on this call. A null cursor or one
     * with no rows gives false without asking the mapper. Otherwise the mapper decides from the
     * rows for relationshipId. The cursor is closed on both non-null branches before returning.
     */
    @Override
    public Single<Boolean> isAllVaultFilesLoaded(@NonNull final String relationshipId) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Uri uri = AoContract.VaultLoadedContract.buildUri();
                final Cursor cursor = mContext.getContentResolver().query(uri,null,null,null,null);
                if(cursor != null) {
                    if(cursor.getCount() != 0) {
                        final Boolean loaded = mEntityMapper.isCurrentVaultLoaded(cursor,relationshipId);
                        cursor.close();
                        return loaded;
                    }
                    cursor.close();
                }
                return false;
            }
        });
    }

    /**
     * The relationship id is read once, when this method is called, so the request, the rows
     * tagged before insert and the update handler all use the same id, even if mAuthHolder changes
     * before subscription.
     */
    @NonNull
    @Override
    public Single<List<VaultFile>> getVaultFiles(@NonNull final VaultFileRequest request) {
        final String relationshipId = mAuthHolder.getRelationshipId();
        return mApi.getVaultFiles(mAuthHolder.getToken(),
                mAuthHolder.getUsername(),
                relationshipId,
                request.getFolderId(),
                "Y",
                "Y")
                .doOnSuccess(new Consumer<ApiVaultFileList>() {
                    @Override
                    public void accept(ApiVaultFileList s) throws Exception {
                        // A pending local snapshot is applied through VaultFilesUpdateHandler
                        // before the fresh server list is inserted, and then it is cleared. A
                        // getVaultFiles with no preceding getLocalVaultFiles skips this step.
                        if(mLocalFiles != null && !mLocalFiles.isEmpty()) {
                            new VaultFilesUpdateHandler(mContext,mContext.getContentResolver(),relationshipId).parseAndApply(mLocalFiles);
                            mLocalFiles = null;
                        }
                        // Tags the list with the relationship before insertion, so the stored rows
                        // carry it; getLocalVaultFiles later filters on relation_id.
                        s.relationId = relationshipId;
                        new VaultFilesInsertHandler(mContext,mContext.getContentResolver()).parseAndApply(s);
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiVaultFileList>>() {
                    @Override
                    public SingleSource<? extends ApiVaultFileList> apply(Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                }).map(new Function<ApiVaultFileList, List<VaultFile>>() {
                    @Override
                    public List<VaultFile> apply(@NonNull ApiVaultFileList apiVaultFileList) throws Exception {
                        // Mapping runs on the server list itself, so the returned files come from
                        // the response and not from a fresh provider query.
                        return mEntityMapper.transform(apiVaultFileList);
                    }
                });
    }

    /**
     * Unlike getVaultFiles, no folder id is sent, the request does not consume mLocalFiles, and
     * after inserting the list it hands the relationship id to AllVaultLoadedInfoHandler.
     */
    @Override
    public Single<List<VaultFile>> getAllVaultFiles(@NonNull final VaultFileRequest request) {
        final String relationshipId = mAuthHolder.getRelationshipId();
        return mApi.getAllVaultFiles(mAuthHolder.getToken(),
                mAuthHolder.getUsername(),
                relationshipId,
                "N",
                "Y").doOnSuccess(new Consumer<ApiVaultFileList>() {
                    @Override
                    public void accept(ApiVaultFileList apiVaultFileList) throws Exception {
                        apiVaultFileList.relationId = relationshipId;
                        new VaultFilesInsertHandler(mContext,mContext.getContentResolver()).parseAndApply(apiVaultFileList);
                        new AllVaultLoadedInfoHandler(mContext,mContext.getContentResolver()).parseAndApply(relationshipId);
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiVaultFileList>>() {
                    @Override
                    public SingleSource<? extends ApiVaultFileList> apply(Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                }).map(new Function<ApiVaultFileList, List<VaultFile>>() {
                    @Override
                    public List<VaultFile> apply(@NonNull ApiVaultFileList apiVaultFileList) throws Exception {
                        return mEntityMapper.transform(apiVaultFileList);
                    }
                });
    }

    /**
     * Reads the current folder from the provider only; no network call is made. The result is also
     * stored in mLocalFiles for the next getVaultFiles.
     */
    @Override
    public Single<List<VaultFile>> getLocalVaultFiles(@NonNull final VaultFileRequest request) {
        return Single.fromCallable(() -> {
            final String folderId = request.getFolderId();
            // A null folder id is passed to the URI builder as "-1" rather than null.
            final Uri uri = AoContract.FilesInfoContract.buildCurFolderUri(folderId != null ? folderId : "-1");
            final List<String> selectionArgs = new ArrayList<>();
            // The placeholder order must match the order of selectionArgs: relationship id, then
            // "N", then the optional search pattern, then the optional "D". Adding a clause in a
            // different position would shift the bindings.
            String selection = "relation_id = ? AND mark_as_removed = ? AND (versioned_ind = 'C' OR versioned_ind = 'N')";

            selectionArgs.add(mAuthHolder.getRelationshipId());
            selectionArgs.add("N");

            if(!TextUtils.isEmpty(request.getSearchQuery())) {
                // Replaces the selection string and does not append to it, so the base clauses
                // appear only once. A query of "tax" binds "%tax%", which matches any full name
                // that contains it.
                selection = "relation_id = ? AND mark_as_removed = ? AND (versioned_ind = 'C' OR versioned_ind = 'N')" + " AND file_info_full_name LIKE ?";
                selectionArgs.add("%" + request.getSearchQuery() + "%");
            }

            if(request.isShowOnlyFolders()) {
                // Appended after the search clause, so a request with both a query and
                // showOnlyFolders binds four arguments, in the order described for the base
                // selection.
                selection += " AND type = ?";
                selectionArgs.add("D");
            }

            final Cursor cursor = mContext.getContentResolver().query(uri,
                    null,  // all columns
                    selection,
                    selectionArgs.toArray(new String[selectionArgs.size()]),
                    null); // Default sort order

            // All local path rows are read with no filter, because composeLocalPaths builds a map
            // for every file, not only those in this folder.
            final Uri localPathUri = AoContract.LocalFileInfoContract.CONTENT_URI;
            final Cursor localPathsCursor = mContext.getContentResolver().query(localPathUri,
                    null,
                    null,
                    null,
                    null);

            // Both cursors are handed over possibly null. They are closed only after the mapper
            // and composeLocalPaths have finished reading them.
            final List<VaultFile> files = mEntityMapper.transform(cursor,composeLocalPaths(localPathsCursor));

            if(cursor != null) cursor.close();

            if(localPathsCursor != null) localPathsCursor.close();

            mLocalFiles = files;

            return files;
        });
    }
    /**
     * Emits up to two lists: the provider's current versions first, and a second provider read
     * after the server list has been stored. mergeDelayError holds an error from either source
     * until the other has completed, so a network failure does not drop the local emission.
     */
    @Override
    public Observable<List<VaultFile>> getVersionedFiles(@NonNull final String fileId) {
        return Observable.mergeDelayError(getLocalVersionedFiles(fileId),getRemoveVersionedFiles(fileId));
    }

    /**
     * Same pattern as getLocalVaultFiles, but it filters only by relationship and removal flag,
     * with no versioned_ind, search or type clauses. It also leaves mLocalFiles untouched.
     */
    private Observable<List<VaultFile>> getLocalVersionedFiles(@NonNull final String fileId) {
        return Observable.fromCallable(() -> {
            final Uri uri = AoContract.FilesInfoContract.buildVersionedFilesUri(fileId);
            final List<String> selectionArgs = new ArrayList<>();
            String selection = "relation_id = ? AND mark_as_removed = ?";

            selectionArgs.add(mAuthHolder.getRelationshipId());
            selectionArgs.add("N");

            final Cursor cursor = mContext.getContentResolver().query(uri,
                    null,  // all columns
                    selection,
                    selectionArgs.toArray(new String[selectionArgs.size()]),
                    null); // Default sort order

            final Uri localPathUri = AoContract.LocalFileInfoContract.CONTENT_URI;
            final Cursor localPathsCursor = mContext.getContentResolver().query(localPathUri,
                    null,
                    null,
                    null,
                    null);

            final List<VaultFile> files = mEntityMapper.transform(cursor,composeLocalPaths(localPathsCursor));

            if(cursor != null) cursor.close();

            if(localPathsCursor != null) localPathsCursor.close();
            return files;
        });
    }

    /**
     * The server response is not mapped directly. After it is inserted, getLocalVersionedFiles is
     * subscribed again, so this source emits the refreshed provider contents, joined with local
     * paths, rather than the raw API list.
     */
    private Observable<List<VaultFile>> getRemoveVersionedFiles(@NonNull final String fileId) {
        final String relationshipId = mAuthHolder.getRelationshipId();
        return mApi.getVersionedFiles(mAuthHolder.getToken(),
                mAuthHolder.getUsername(),
                relationshipId ,"Y",fileId)
                .doOnSuccess(vaultFileList -> {
                    vaultFileList.relationId = relationshipId;
                    new VaultFilesInsertHandler(mContext,mContext.getContentResolver()).parseAndApply(vaultFileList);
                }).onErrorResumeNext(throwable -> handleSingleRequestHttpError(throwable))
                .flatMapObservable(vaultFileList -> getLocalVersionedFiles(fileId));
    }

    /**
     * Builds a map from file_id to local_path, keeping only paths that IOUtils reports as
     * existing. A null or empty cursor gives an empty map. If a file_id appears twice, the later
     * row's path wins. Because missing paths are deleted during the scan, each call can also
     * shrink the local path table.
     */
    private HashMap<String,String> composeLocalPaths(@Nullable Cursor cursor) {
        final HashMap<String,String> paths = new HashMap<>();
        if(cursor == null) return paths;

        if(cursor.moveToFirst()) {
            do
            {
                final String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                final String localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                if(IOUtils.isFileExists(localPath)) {
                    paths.put(fileId,localPath);
                } else {
                    //Удаляем из таблицы локальне пути на файл которых не сушествует
                    final String selection = "local_path = ?";
                    final String[] selectionArgs = {localPath};

                    // The delete goes through a separate content URI while the cursor is still
                    // being iterated. It matches by path, so every row that shares that path is
                    // removed, not just the current one.
                    mContext.getContentResolver().delete(AoContract.LocalFileInfoContract.buildDeletePathUri(),selection,selectionArgs);
                }

            } while(cursor.moveToNext());
        }

        return paths;
    }

    /**
     * Picks the requests from which lists are non-empty. When both are non-empty, the two run
     * zipped and the result lists file ids first; for example ids [a,b] and folderIds [c] give
     * [a,b,c]. If either request fails, the zipped Single fails. When ids is empty, the folder
     * request is used whatever folderIds holds.
     */
    @Override
    public Single<ArrayList<String>> deleteFiles(@NonNull final ArrayList<String> ids,@NonNull final ArrayList<String> folderIds) {

        if(!ids.isEmpty() && !folderIds.isEmpty())
            return Single.zip(deleteFilesRequest(ids), deleteFoldersRequest(folderIds), new BiFunction<ArrayList<String>, ArrayList<String>, ArrayList<String>>() {
                @Override
                public ArrayList<String> apply(@NonNull ArrayList<String> strings, @NonNull ArrayList<String> strings2) throws Exception {
                    final ArrayList<String> result = new ArrayList<>();
                    result.addAll(strings);
                    result.addAll(strings2);
                    return result;
                }
            });
        else
            if(!ids.isEmpty())
                return deleteFilesRequest(ids);
            else
                return deleteFoldersRequest(folderIds);
    }

    private Single<ArrayList<String>> deleteFilesRequest(@NonNull final ArrayList<String> ids) {
        // Ids are sent as one string joined by semicolons, so [a,b] becomes "a;b".
        return mApi.deleteFiles(mAuthHolder.getToken(),mAuthHolder.getUsername(),mAuthHolder.getRelationshipId(), Joiner.on(";").join(ids))
                .doOnSuccess(new Consumer<ApiVaultOperationResult>() {
                    @Override
                    public void accept(ApiVaultOperationResult apiVaultOperationResult) throws Exception {
                        // Local rows are removed, and the event is sent, only after the server
                        // reports success. The event's relationship and names come from
                        // PrefsUtils, not mAuthHolder.
                        deleteFilesFromDB(ids);
                        PubnubManager.sendVaultEvent("delete", null, PrefsUtils.getPickedRelationshipId(),PrefsUtils.getUserPersonalName(),PrefsUtils.getPickedRelationshipName());
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiVaultOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiVaultOperationResult> apply(Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                }).map(new Function<ApiVaultOperationResult, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> apply(@NonNull ApiVaultOperationResult apiVaultOperationResult) throws Exception {
                        // The result is the id list that was passed in; the content of the
                        // server's operation result is not read here.
                        return ids;
                    }
                });
    }

    private Single<ArrayList<String>> deleteFoldersRequest(@NonNull final ArrayList<String> ids) {
        return mApi.deleteFolders(mAuthHolder.getToken(),mAuthHolder.getUsername(),mAuthHolder.getRelationshipId(), Joiner.on(";").join(ids))
                .doOnSuccess(new Consumer<ApiVaultOperationResult>() {
                    @Override
                    public void accept(ApiVaultOperationResult apiVaultOperationResult) throws Exception {
                        // Folder ids go through the same helper as file ids, so folder rows are
                        // deleted by matching file_info_id.
                        deleteFilesFromDB(ids);
                        PubnubManager.sendVaultEvent("delete", null, PrefsUtils.getPickedRelationshipId(),PrefsUtils.getUserPersonalName(),PrefsUtils.getPickedRelationshipName());
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiVaultOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiVaultOperationResult> apply(Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                }).map(new Function<ApiVaultOperationResult, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> apply(@NonNull ApiVaultOperationResult apiVaultOperationResult) throws Exception {
                        return ids;
                    }
                });
    }

    /**
     * Issues one provider delete per id, each scoped by a URI built from that id and by the
     * file_info_id selection. An empty list deletes nothing.
     */
    private void deleteFilesFromDB(@NonNull final ArrayList<String> ids) {
        for (String id : ids) {
            final Uri uri = AoContract.FilesInfoContract.buildUri(id);
            final String[] selection = {id};
            mContext.getContentResolver().delete(uri, "file_info_id =?", selection);
        }
    }

    @Override
    public Single<String> deleteVersionedFile(@NonNull final String versionedId) {
        return mApi.deleteVersionedFile(mAuthHolder.getToken(),mAuthHolder.getUsername(),mAuthHolder.getRelationshipId(),versionedId)
                .doOnSuccess(new Consumer<ApiVaultOperationResult>() {
                    @Override
                    public void accept(ApiVaultOperationResult apiVaultOperationResult) throws Exception {
                        // The version id is wrapped in a one-element list so it can reuse
                        // deleteFilesFromDB. That means the version is removed by matching its id
                        // against file_info_id.
                        final ArrayList<String> ids = new ArrayList<>();
                        ids.add(versionedId);
                        deleteFilesFromDB(ids);
                        // Unlike the plain delete event, this one also carries the version id as
                        // an extra argument.
                        PubnubManager.sendVaultEvent("delete_version", null, PrefsUtils.getPickedRelationshipId(),PrefsUtils.getUserPersonalName(),PrefsUtils.getPickedRelationshipName(),versionedId);
                    }
                }).onErrorResumeNext(throwable -> handleSingleRequestHttpError(throwable))
                .map(apiVaultOperationResult -> versionedId);
    }

    @Override
    public Single<String> renameFile(@NonNull final String id,@NonNull final String name) {
        // Only the name column of the local row is updated, and only after the server accepts the
        // rename.
        return mApi.renameFile(mAuthHolder.getToken(), mAuthHolder.getUsername(),mAuthHolder.getRelationshipId(),id,"Y",name,"N")
                .doOnSuccess(new Consumer<ApiVaultOperationResult>() {
                    @Override
                    public void accept(ApiVaultOperationResult apiVaultOperationResult) throws Exception {
                        final Uri uri = AoContract.FilesInfoContract.buildUri(id);
                        // Matching on relation_id as well as file_info_id limits the update to the
                        // current relationship's copy of the row.
                        String where = "file_info_id = ?"
                                + " AND "+ "relation_id = ?";
                        final String[] whereArgs = {id, mAuthHolder.getRelationshipId()};

                        final ContentValues values = new ContentValues();
                        values.put("name", name);
                        mContext.getContentResolver().update(uri,values,where,whereArgs);
                        PubnubManager.sendVaultEvent("vault_rename", null, PrefsUtils.getPickedRelationshipId(),PrefsUtils.getUserPersonalName(),PrefsUtils.getPickedRelationshipName());
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiVaultOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiVaultOperationResult> apply(Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                }).map(new Function<ApiVaultOperationResult, String>() {
                    @Override
                    public String apply(@NonNull ApiVaultOperationResult apiVaultOperationResult) throws Exception {
                        return id;
                    }
                });
    }

    /**
     * No local row is written here. The mapper receives the requested name together with the
     * server response, and parentId is passed to the API as given, even when null.
     */
    @Override
    public Single<CreateVaultFolder> createFolder(@NonNull final String name, @Nullable String parentId) {
        return mApi
                .createFolder(mAuthHolder.getToken(), mAuthHolder.getUsername(),mAuthHolder.getRelationshipId(),name,parentId)
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiCreateVaultFolder>>() {
                    @Override
                    public SingleSource<? extends ApiCreateVaultFolder> apply(Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                }).map(new Function<ApiCreateVaultFolder, CreateVaultFolder>() {
                    @Override
                    public CreateVaultFolder apply(@NonNull ApiCreateVaultFolder apiCreateVaultFolder) throws Exception {
                       return mEntityMapper.transform(apiCreateVaultFolder,name);
                    }
                });
    }

    /**
     * The argument is matched against the local_path column, so callers must pass a stored local
     * path for any row to be removed. Deferred until subscription.
     */
    @Override
    public Completable removeOutdatedFile(@NonNull String fileId) {
        return Completable.fromAction(() -> {
            final String selection = "local_path = ?";
            final String[] selectionArgs = {fileId};
            mContext
                    .getContentResolver()
                    .delete(AoContract.LocalFileInfoContract.buildDeletePathUri(), selection, selectionArgs);
        });
    }

    /**
     * Uses the caller's relationId rather than mAuthHolder's. The response body is discarded by
     * toCompletable, and errors reach the subscriber without going through
     * handleSingleRequestHttpError.
     */
    @Override
    public Completable storeVaultFileAccessInfo(@NonNull String accessInd, @NonNull String fileId, @NonNull String fileName, @NonNull String relationId) {
        return mApi.storeVaultFileAccessInfo(mAuthHolder.getToken(),mAuthHolder.getUsername(),relationId,accessInd,fileId,fileName,null).toCompletable();
    }

    /**
     * Unlike getRemoveVersionedFiles, this does not store anything in the provider, and it maps
     * the server list directly. So no local paths are attached, and the provider contents do not
     * change.
     */
    @Override
    public Single<List<VaultFile>> getVersionedFilesFromServer(@NonNull String fileId) {
        final String relationshipId = mAuthHolder.getRelationshipId();
        return mApi.getVersionedFiles(mAuthHolder.getToken(),mAuthHolder.getUsername(),relationshipId,"Y",fileId)
                .onErrorResumeNext(throwable -> handleSingleRequestHttpError(throwable))
                .flatMap(vaultFileList -> Single.just(mEntityMapper.transform(vaultFileList)));
    }
}
