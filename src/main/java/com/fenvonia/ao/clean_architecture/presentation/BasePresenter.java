/*
 * Gives presenters a shared view lifecycle: attachView stores the view and calls a hook, and
 * detachView drops the view, clears all subscriptions added to the composite and calls another
 * hook. Subclasses keep their subscriptions in mCompositeDisposable so detaching ends them, and
 * they use showErrorMessage to turn an exception into the matching view call.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.exceptions.DefaultException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.NoInternetException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UrlNotFoundException;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V extends BaseView> {

    protected V mView;
    /**
     * clear() disposes the subscriptions it holds but leaves the container usable, so the same
     * presenter can be attached again.
     */
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    protected BasePresenter() {
    }

    public void attachView(V view) {
        mView = view;
        onViewAttached();
    }

    @CallSuper
    protected void onViewAttached() {
    }

    public void detachView() {
        // The view is set to null first, so later showErrorMessage calls fail until the next
        // attach.
        mView = null;
        mCompositeDisposable.clear();
        onViewDetached();
    }

    @CallSuper
    protected void onViewDetached() {
    }

    protected void showErrorMessage(@NonNull Throwable throwable) {
        if (throwable instanceof DefaultException) {
            // These subtypes are checked only inside the DefaultException branch, so they match
            // only when they are also DefaultExceptions; any other DefaultException shows its
            // details.
            if (throwable instanceof UrlNotFoundException) {
                mView.showUrlNotFoundError();
            } else if (throwable instanceof NoInternetException) {
                mView.showNoInternetError();
            } else {
                mView.showErrorMessage(((DefaultException) throwable).getDetails());
            }
        } else {
            // Plain throwables show getMessage(), which can be null even though the view parameter
            // is marked non-null.
            mView.showErrorMessage(throwable.getMessage());
        }
    }
}
