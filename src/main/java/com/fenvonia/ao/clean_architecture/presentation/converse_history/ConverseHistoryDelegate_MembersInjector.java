/*
 * Dagger MembersInjector for ConverseHistoryDelegate that fills its package-visible mPresenter
 * field from a presenter provider.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConverseHistoryDelegate_MembersInjector
        implements MembersInjector<ConverseHistoryDelegate> {
    private final Provider<ConverseHistoryDelegatePresenter> mPresenterProvider;

    public ConverseHistoryDelegate_MembersInjector(
            Provider<ConverseHistoryDelegatePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ConverseHistoryDelegate> create(
            Provider<ConverseHistoryDelegatePresenter> mPresenterProvider) {
        return new ConverseHistoryDelegate_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ConverseHistoryDelegate instance) {
        // Fails fast with an explicit message instead of a bare NullPointerException on the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so whether delegates share a presenter depends on the
        // provider's scope.
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMPresenter(
            ConverseHistoryDelegate instance,
            Provider<ConverseHistoryDelegatePresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
