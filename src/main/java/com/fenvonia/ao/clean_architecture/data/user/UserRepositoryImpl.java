/*
 * Implements the user repository on top of UserApi using RxJava types. Each request carries the
 * token and username from the auth holder. Responses are mapped into presentation entities by
 * UserEntityMapper, and errors go through the error handlers inherited from BaseHttpRepository.
 * Sign-out also publishes a logout event through PubnubManager after the request completes. The
 * storage-usage query turns an empty result into an all-null StorageUsage instead of an error.
 */
package com.fenvonia.ao.clean_architecture.data.user;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.UserApi;
import com.fenvonia.ao.clean_architecture.data.user.entity.UserEntityMapper;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivity;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.entities.StorageUsage;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class UserRepositoryImpl extends BaseHttpRepository implements UserRepository {

    private final Context context;
    private final AuthHolder authHolder;
    private final UserApi api;
    private final UserEntityMapper userEntityMapper;
    private final ResourceManager resourceManager;

    /**
     * The auth holder, error mapper and executors also go to the base class, which provides the
     * handleCompletableRequestHttpError and handleSingleRequestHttpError handlers used below.
     */
    public UserRepositoryImpl(final Context context, final AuthHolder authHolder, final ExceptionMapper httpErrorMapper,
                              final UserApi api, final UserEntityMapper userEntityMapper, final ResourceManager resourceManager,
                              final ApplicationLogoutExecutor applicationLogoutExecutor, final UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, httpErrorMapper, applicationLogoutExecutor, userRemovedExecutor);
        this.context = context;
        this.authHolder = authHolder;
        this.api = api;
        this.userEntityMapper = userEntityMapper;
        this.resourceManager = resourceManager;
    }

    /**
     * An error is not passed on as is: onErrorResumeNext replaces it with whatever Completable the
     * inherited handler returns for it.
     */
    @Override
    public Completable changePin(@NonNull String oldPin, @NonNull String newPin) {
        return api.changePin(authHolder.getToken(), authHolder.getUsername(), oldPin, newPin, newPin)
            .onErrorResumeNext(e -> handleCompletableRequestHttpError(e));
    }

    @Override
    public Completable signOutElsewhere(@NonNull LogoutType logoutType, @NonNull LogoutReason logoutReason) {
        // Logout type and reason are sent by enum constant name, so renaming a constant changes
        // the value sent. doOnComplete runs only on success, so a failed request publishes no
        // event; the event carries the current time in milliseconds and two names read from
        // PrefsUtils.
        return api.signOutElsewhere(authHolder.getToken(), authHolder.getUsername(), logoutType.name(), logoutReason.name())
            .doOnComplete(() -> PubnubManager.sendLogoutEvent(System.currentTimeMillis(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserPersonalName()))
            .onErrorResumeNext(e -> handleCompletableRequestHttpError(e));
    }

    @Override
    public Single<AccountActivity> getUserActivity(long accessDurationInDays) {
        // The duration is sent as a decimal string, e.g. 30 becomes "30". The mapper is given the
        // resource manager so it can substitute a localized text for entries that have no
        // description.
        return api.getUserActivity(mAuthHolder.getToken(), mAuthHolder.getUsername(), String.valueOf(accessDurationInDays),
            "U")
            .map(accountActivity -> userEntityMapper.transform(accountActivity, resourceManager))
            .onErrorResumeNext(error -> handleSingleRequestHttpError(error));
    }

    @Override
    public Single<StorageUsage> getStorageUsage() {
        // Parameters go as a map of named fields; the username fills both the UserName and User
        // entries.
        final Map<String, String> map = new HashMap<>();
        map.put("AuthToken", mAuthHolder.getToken());
        map.put("UserName", mAuthHolder.getUsername());
        map.put("Type", "4");
        map.put("User", mAuthHolder.getUsername());

        // The mapper reads the first element of the returned list; for an empty list its next()
        // call throws NoSuchElementException inside map, which the error branch below catches.
        return api.getStorageUsage(map)
            .map(userEntityMapper::transform)
            .onErrorResumeNext(error -> {
                // An empty result becomes a successful StorageUsage with all eight fields null, so
                // subscribers must handle null fields. Every other error goes to the inherited
                // handler.
                if(error instanceof NoSuchElementException) {
                    return Single.just(new StorageUsage(null, null, null, null, null,
                        null, null, null));
                }

                return handleSingleRequestHttpError(error);
            });
    }
}
