/*
 * Provides a shared base for HTTP-backed repositories that turns a failed network call into a
 * domain error and reacts to two special failures. Each of the three handlers passes the throwable
 * to the exception mapper, then checks the result. A user-not-authorized error starts the logout
 * flow, a removed-from-relation error asks the removal executor to drop that relation, and both
 * cases return a stream that never emits or terminates. Any other mapped error is re-emitted as an
 * error of the matching reactive type. Subclasses plug a handler into onErrorResumeNext on their
 * request streams.
 */
package com.fenvonia.ao.clean_architecture.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.domain.exceptions.DefaultException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserNotAuthorizedException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserRemovedFromRelationException;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Holds the collaborators given at construction; the three protected fields are shared with
 * subclasses, while the two executors stay private and are reached only through the error
 * handlers.
 */
public abstract class BaseHttpRepository {
    protected final Context mContext;
    protected final AuthHolder mAuthHolder;
    protected final ExceptionMapper mExceptionMapper;

    private final ApplicationLogoutExecutor applicationLogoutExecutor;
    private final UserRemovedExecutor userRemovedExecutor;

    public BaseHttpRepository(Context mContext,
            AuthHolder mAuthHolder,
            ExceptionMapper mExceptionMapper,
            ApplicationLogoutExecutor applicationLogoutExecutor,
            UserRemovedExecutor userRemovedExecutor) {
        this.mContext = mContext;
        this.mAuthHolder = mAuthHolder;
        this.mExceptionMapper = mExceptionMapper;
        this.applicationLogoutExecutor = applicationLogoutExecutor;
        this.userRemovedExecutor = userRemovedExecutor;
    }

    /**
     * Serves as the Observable fallback. Returning never() rather than an error means subscribers
     * see neither onError nor onComplete after a 401 or a relation removal, so their own error
     * handling does not also run while the logout or removal takes over.
     */
    protected <T> Observable<T> handleObservableRequestHttpError(@NonNull Throwable throwable) {
        //
        // map retrofit exception to domain
        //
        DefaultException defaultException = mExceptionMapper.transformHttpToDomain(throwable);

        //
        // check if its user not authorized, then stop everything and logout
        //
        if (defaultException instanceof UserNotAuthorizedException) {
            this.applicationLogoutExecutor
                    .logoutUserAfter401((UserNotAuthorizedException) defaultException);
            return Observable.never();
        }
        // Checked only after the not-authorized case; the relation id carried by the exception
        // tells the executor which relationship to remove.
        if (defaultException instanceof UserRemovedFromRelationException) {
            this.userRemovedExecutor
                    .removeRelationshipByHttpException(
                            ((UserRemovedFromRelationException) defaultException).relId);
            return Observable.never();
        }
        //
        // otherwise just forward
        //
        return Observable.error(defaultException);
    }

    /**
     * Same flow as the Observable variant, for Single requests. The generic T lets the returned
     * Single stand in for any Single<T> inside onErrorResumeNext, which is how the auth repository
     * uses it.
     */
    protected <T> Single<T> handleSingleRequestHttpError(@NonNull Throwable throwable) {
        //
        // map retrofit exception to domain
        //
        DefaultException defaultException = mExceptionMapper.transformHttpToDomain(throwable);

        //
        // check if its user not authorized, then stop everything and logout
        //
        if (defaultException instanceof UserNotAuthorizedException) {
            this.applicationLogoutExecutor
                    .logoutUserAfter401((UserNotAuthorizedException) defaultException);
            return Single.never();
        }
        if (defaultException instanceof UserRemovedFromRelationException) {
            this.userRemovedExecutor
                    .removeRelationshipByHttpException(
                            ((UserRemovedFromRelationException) defaultException).relId);
            return Single.never();
        }

        //
        // otherwise just forward
        //
        return Single.error(defaultException);
    }

    /**
     * Completable variant of the same mapping; a Completable carries no value, so only the
     * terminal error or never() is returned.
     */
    protected <T> Completable handleCompletableRequestHttpError(@NonNull Throwable throwable) {
        //
        // map retrofit exception to domain
        //
        DefaultException defaultException = mExceptionMapper.transformHttpToDomain(throwable);

        //
        // check if its user not authorized, then stop everything and logout
        //
        if (defaultException instanceof UserNotAuthorizedException) {
            this.applicationLogoutExecutor
                    .logoutUserAfter401((UserNotAuthorizedException) defaultException);
            return Completable.never();
        }
        if (defaultException instanceof UserRemovedFromRelationException) {
            this.userRemovedExecutor
                    .removeRelationshipByHttpException(
                            ((UserRemovedFromRelationException) defaultException).relId);
            return Completable.never();
        }
        //
        // otherwise just forward
        //
        return Completable.error(defaultException);
    }
}
