/*
 * Dagger member injector for VaultFragment that sets its package-visible mPresenter field from a
 * VaultPresenter provider, either through injectMembers or through the static injectMPresenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VaultFragment_MembersInjector implements MembersInjector<VaultFragment> {
    private final Provider<VaultPresenter> mPresenterProvider;

    public VaultFragment_MembersInjector(Provider<VaultPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<VaultFragment> create(Provider<VaultPresenter> mPresenterProvider) {
        return new VaultFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(VaultFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls get(); whether that yields a new presenter or a shared one
            // depends on the provider.
            instance.mPresenter = mPresenterProvider.get();
        }
    }

    /**
     * Unlike injectMembers, this static form does not check instance for null.
     */
    public static void injectMPresenter(VaultFragment instance,
                                        Provider<VaultPresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
