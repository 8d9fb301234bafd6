/*
 * Forwards conversation file operations to ConverseFileApi and adds the caller's token and
 * username from AuthHolder to each request. Every call except deleteConverseFilesWithoutRelId also
 * sends the relationship id. Results are reshaped for the domain layer: the store call keeps only
 * completion or error, and both deletes answer with a list holding the deleted history id. Errors
 * from the API pass through unchanged, and none of these methods routes them through the base
 * class's error handling.
 */
package com.fenvonia.ao.clean_architecture.data.file;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ConverseFileApi;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.domain.file.ConverseFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;

public class ConverseFileRepositoryImpl extends BaseHttpRepository implements ConverseFileRepository {
    private final Context context;
    private final AuthHolder authHolder;
    private final ConverseFileApi api;

    public ConverseFileRepositoryImpl(Context context, AuthHolder authHolder,
                                      ExceptionMapper mapper, ConverseFileApi api,
                                      ApplicationLogoutExecutor applicationLogoutExecutor,
                                      UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, mapper, applicationLogoutExecutor, userRemovedExecutor);
        this.context = context;
        this.authHolder = authHolder;
        this.api = api;
    }

    @Override
    public Completable storeConverseFileAccessInfo(@NonNull String converseType, @NonNull String converseId,
                                                   @NonNull String accessInd, @NonNull String fileId,
                                                   @NonNull String fileName) {
        // The auth values are read when this method is called, not when the Completable is
        // subscribed. toCompletable drops the response value, so only success or error reaches the
        // caller.
        return api.storeConverseFileAccessInfo(authHolder.getToken(), authHolder.getUsername(),
                authHolder.getRelationshipId(), converseType, converseId, accessInd, fileId, fileName)
                .toCompletable();
    }

    @Override
    public Single<ArrayList<String>> deleteConverseFiles(@NonNull String converseId,
                                                         @NonNull String eventId, @NonNull String histId) {
        // The response value is ignored. On success the result is a one-element list holding the
        // histId passed in, so histId "42" yields ["42"].
        return api.deleteConverseFile(authHolder.getToken(), authHolder.getUsername(), authHolder.getRelationshipId(),
                converseId, eventId, histId)
                .map(success -> new ArrayList<String>() {{add(histId);}});
    }

    @Override
    public Single<ArrayList<String>> deleteConverseFilesWithoutRelId(@NonNull String converseId,
                                                                     @NonNull String eventId, @NonNull String histId) {
        // Same shape as deleteConverseFiles, but no relationship id is sent with the request.
        return api.deleteConverseFileWithoutRelId(authHolder.getToken(), authHolder.getUsername(),
                converseId, eventId, histId)
                .map(success -> new ArrayList<String>() {{add(histId);}});
    }
}
