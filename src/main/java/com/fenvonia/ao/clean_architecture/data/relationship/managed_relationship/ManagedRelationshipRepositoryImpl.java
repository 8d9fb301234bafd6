/*
 * Carries out relationship management for the signed-in user in two ways. Member lists and
 * membership removal go through the local content provider, with each query or delete wrapped in a
 * callable that runs only when the returned Single or Completable is subscribed. Every other
 * method calls ManageRelationshipApi with the token and user name from AuthHolder, sends any
 * failure to the inherited handleSingleRequestHttpError, then maps the server body through
 * ManagedRelationshipEntityMapper. The repository keeps no mutable state of its own.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.managed_relationship;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.ManageRelationshipApi;
import com.fenvonia.ao.clean_architecture.data.relationship.entities.ApiEditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.domain.relationship.ManagedRelationshipRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.CreatedRelationship;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipRequestInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.io.models.relations.ApiRelationshipGroupAddedResult;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.Utils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

public class ManagedRelationshipRepositoryImpl extends BaseHttpRepository implements ManagedRelationshipRepository {

    /**
     * Source of the content resolver for all local queries and deletes; also handed to the base
     * class.
     */
    private final Context mContext;

    private final ManageRelationshipApi mApi;

    /**
     * Read for the token and user name each time a server method is called, not when its Single is
     * subscribed.
     */
    private final AuthHolder mAuthHolder;

    /**
     * Shared mapper for cursor rows and server responses; it does not close cursors, so the
     * methods here do.
     */
    private final ManagedRelationshipEntityMapper mRelationshipEntityMapper;

    /**
     * exceptionMapper1, the logout executor and the user-removed executor are only passed on to
     * BaseHttpRepository here.
     */
    public ManagedRelationshipRepositoryImpl(Context context, ManagedRelationshipEntityMapper relationshipEntityMapper, ManageRelationshipApi api, AuthHolder authHolder, ExceptionMapper exceptionMapper1, ApplicationLogoutExecutor applicationLogoutExecutor, UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, exceptionMapper1, applicationLogoutExecutor, userRemovedExecutor);
        mContext = context;
        mRelationshipEntityMapper = relationshipEntityMapper;
        mApi = api;
        mAuthHolder = authHolder;
    }

    /**
     * Lists all managed users ordered by personal_name, ignoring case; the query runs on whatever
     * thread subscribes, so callers pick the scheduler.
     */
    @Override
    public Single<ArrayList<EditRelationshipUser>> getManagedUsers() {
        return Single.fromCallable(new Callable<ArrayList<EditRelationshipUser>>() {
            @Override
            public ArrayList<EditRelationshipUser> call() throws Exception {
                Uri uri = AoContract.UsersContract.CONTENT_MANAGED_URI;
                // The sort string is handed to the provider as is; COLLATE NOCASE is SQLite syntax
                // for case-insensitive ordering.
                Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, "personal_name COLLATE NOCASE ASC");
                ArrayList<EditRelationshipUser> editRelationshipUserList = mRelationshipEntityMapper.transformManagedUsers(cursor);
                // Closed after mapping because the mapper reads but never closes it; a null cursor
                // is skipped, and the mapper has already turned it into an empty list.
                if (cursor != null) cursor.close();
                return editRelationshipUserList;
            }
        });
    }

    /**
     * Lists the members of relationship relId from the local provider with no sort order given, so
     * rows come back in whatever order the provider returns.
     */
    @Override
    public Single<ArrayList<EditRelationshipUser>> getSelectedManagedUsers(@NonNull final String relId) {
        return Single.fromCallable(new Callable<ArrayList<EditRelationshipUser>>() {
            @Override
            public ArrayList<EditRelationshipUser> call() throws Exception {
                // relId is placed into the member URI; the true flag is passed on to AoContract
                // unchanged.
                Uri uri = AoContract.RelationshipMembersContract.buildRelationMembersUri(relId, true);
                Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
                ArrayList<EditRelationshipUser> editRelationshipUserList = mRelationshipEntityMapper.transformManagedUsers(cursor);
                // Same ownership as in getManagedUsers: the cursor is closed here once the list is
                // built.
                if (cursor != null) cursor.close();
                return editRelationshipUserList;
            }
        });
    }

    /**
     * Deletes each chosen user's membership row from the local provider only; no server call is
     * made here. An empty set completes without any delete.
     */
    @Override
    public Completable removeRelationships(@NonNull final String relationshipId, @NonNull final HashSet<EditRelationshipUser> removeUsersSet) {
        return Completable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (EditRelationshipUser editRelationshipUser : removeUsersSet) {
                    // One delete per user, keyed by relationship id and user name; the row count
                    // returned by delete is ignored.
                    Uri uri = AoContract.RelationshipMembersContract.buildUserInRelationUri(relationshipId, editRelationshipUser.getUserName());
                    mContext.getContentResolver().delete(uri, null, null);
                }

                // Completable.fromCallable discards this value; returning it only completes the
                // stream once every delete has run.
                return true;
            }
        });
    }

    /**
     * Creates a relationship on the server with the chosen users and name, and returns the
     * relationships the server reports as created.
     */
    @Override
    public Single<ArrayList<CreatedRelationship>> createRelationship(@NonNull EditRelationshipRequestInfo editRelationshipRequestInfo) {
        // The add list is joined into one string by Utils.getSemicolonString even when empty,
        // unlike editRelationship, which sends null for an empty list.
        String userNames = Utils.getSemicolonString(editRelationshipRequestInfo.getAddUsersList());
        // The group flag is "Y" only when the user may edit the group type and asked for a group;
        // for example, canEdit true with group false sends null.
        String group = editRelationshipRequestInfo.isCanEditGroupRelationshipType() && editRelationshipRequestInfo.isGroupRelationship() ? "Y" : null;

        // Token and user name are read here, when the method is called, rather than on
        // subscription.
        return mApi.createRelationship(mAuthHolder.getToken(), mAuthHolder.getUsername(), group, userNames, editRelationshipRequestInfo.getRelationshipName())
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiRelationshipGroupAddedResult>>() {
                    @Override
                    public SingleSource<? extends ApiRelationshipGroupAddedResult> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                })
                .map(new Function<ApiRelationshipGroupAddedResult, ArrayList<CreatedRelationship>>() {
                    @Override
                    public ArrayList<CreatedRelationship> apply(@NonNull ApiRelationshipGroupAddedResult apiRelationshipGroupAddedResult) throws Exception {
                        return mRelationshipEntityMapper.transformCreatedRelationship(apiRelationshipGroupAddedResult);
                    }
                });
    }

    /**
     * Adds and removes members and renames the relationship in one server call. An empty add or
     * remove list is sent as null; for example, adding a and b while removing nobody sends the
     * joined add string and a null remove value.
     */
    @Override
    public Single<EditRelationshipOperationResult> editRelationship(@NonNull EditRelationshipRequestInfo editRelationshipRequestInfo) {
        String addUsersList = editRelationshipRequestInfo.getAddUsersList().size() > 0 ? Utils.getSemicolonString(editRelationshipRequestInfo.getAddUsersList()) : null;
        String removeUsersList = editRelationshipRequestInfo.getRemoveUsersList().size() > 0 ? Utils.getSemicolonString(editRelationshipRequestInfo.getRemoveUsersList()) : null;

        return mApi.editRelationship(mAuthHolder.getToken(), mAuthHolder.getUsername(), editRelationshipRequestInfo.getRelationshipId(), addUsersList, removeUsersList, editRelationshipRequestInfo.getRelationshipName())
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiEditRelationshipOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiEditRelationshipOperationResult> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                })
                .map(new Function<ApiEditRelationshipOperationResult, EditRelationshipOperationResult>() {
                    @Override
                    public EditRelationshipOperationResult apply(@NonNull ApiEditRelationshipOperationResult apiEditRelationshipOperationResult) throws Exception {
                        return mRelationshipEntityMapper.transformOperationResult(apiEditRelationshipOperationResult);
                    }
                });
    }

    /**
     * Turns the relationship into a group on the server. The flag is fixed to "Y", so this method
     * has no way to clear it, and the name is sent alongside.
     */
    @Override
    public Single<EditRelationshipOperationResult> editRelationshipGroupType(@NonNull EditRelationshipRequestInfo editRelationshipRequestInfo) {
        return mApi.editRelationshipGroupType(mAuthHolder.getToken(), mAuthHolder.getUsername(), editRelationshipRequestInfo.getRelationshipId(),
                "Y", editRelationshipRequestInfo.getRelationshipName())
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiEditRelationshipOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiEditRelationshipOperationResult> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                })
                .map(new Function<ApiEditRelationshipOperationResult, EditRelationshipOperationResult>() {
                    @Override
                    public EditRelationshipOperationResult apply(@NonNull ApiEditRelationshipOperationResult apiEditRelationshipOperationResult) throws Exception {
                        return mRelationshipEntityMapper.transformOperationResult(apiEditRelationshipOperationResult);
                    }
                });
    }

    /**
     * Sets or clears the client-default flag on the server.
     */
    @Override
    public Single<EditRelationshipOperationResult> editRelationshipDefaultType(@NonNull EditRelationshipRequestInfo editRelationshipRequestInfo) {
        // Unlike createRelationship's group flag, this is never null: true sends "Y" and false
        // sends "N".
        String isClientDefault = editRelationshipRequestInfo.isDefaultRelationship() ? "Y" : "N";

        return mApi.editRelationshipDefaultType(mAuthHolder.getToken(), mAuthHolder.getUsername(), editRelationshipRequestInfo.getRelationshipId(),
                isClientDefault)
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiEditRelationshipOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiEditRelationshipOperationResult> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                })
                .map(new Function<ApiEditRelationshipOperationResult, EditRelationshipOperationResult>() {
                    @Override
                    public EditRelationshipOperationResult apply(@NonNull ApiEditRelationshipOperationResult apiEditRelationshipOperationResult) throws Exception {
                        return mRelationshipEntityMapper.transformOperationResult(apiEditRelationshipOperationResult);
                    }
                });
    }

    /**
     * Renames the relationship on the server, sending only its id and the new name.
     */
    @Override
    public Single<EditRelationshipOperationResult> editRelationshipName(@NonNull EditRelationshipRequestInfo editRelationshipRequestInfo) {
        return mApi.editRelationshipName(mAuthHolder.getToken(), mAuthHolder.getUsername(), editRelationshipRequestInfo.getRelationshipId(),
                editRelationshipRequestInfo.getRelationshipName())
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiEditRelationshipOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiEditRelationshipOperationResult> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                })
                .map(new Function<ApiEditRelationshipOperationResult, EditRelationshipOperationResult>() {
                    @Override
                    public EditRelationshipOperationResult apply(@NonNull ApiEditRelationshipOperationResult apiEditRelationshipOperationResult) throws Exception {
                        return mRelationshipEntityMapper.transformOperationResult(apiEditRelationshipOperationResult);
                    }
                });
    }

    /**
     * Removes one user from a relationship on the server; unlike removeRelationships, this method
     * does not touch the local provider.
     */
    @Override
    public Single<EditRelationshipOperationResult> unassignUserFromRelation(@NonNull String relationshipId, @NonNull String userName) {
        return mApi.unassignUserFromRelation(mAuthHolder.getToken(), mAuthHolder.getUsername(), relationshipId, userName)
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiEditRelationshipOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiEditRelationshipOperationResult> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                })
                .map(new Function<ApiEditRelationshipOperationResult, EditRelationshipOperationResult>() {
                    @Override
                    public EditRelationshipOperationResult apply(@NonNull ApiEditRelationshipOperationResult apiEditRelationshipOperationResult) throws Exception {
                        return mRelationshipEntityMapper.transformOperationResult(apiEditRelationshipOperationResult);
                    }
                });
    }

    /**
     * Adds one user by name to a relationship on the server and maps the reply like the other edit
     * calls; the local provider is not updated here.
     */
    @Override
    public Single<EditRelationshipOperationResult> addUserToRelationship(@NonNull String relationshipId, @NonNull String userName) {
        return mApi.addUserToRelationship(mAuthHolder.getToken(), mAuthHolder.getUsername(), relationshipId, userName)
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends ApiEditRelationshipOperationResult>>() {
                    @Override
                    public SingleSource<? extends ApiEditRelationshipOperationResult> apply(@NonNull Throwable throwable) throws Exception {
                        return handleSingleRequestHttpError(throwable);
                    }
                })
                .map(new Function<ApiEditRelationshipOperationResult, EditRelationshipOperationResult>() {
                    @Override
                    public EditRelationshipOperationResult apply(@NonNull ApiEditRelationshipOperationResult apiEditRelationshipOperationResult) throws Exception {
                        return mRelationshipEntityMapper.transformOperationResult(apiEditRelationshipOperationResult);
                    }
                });
    }
}
