/*
 * Dagger members injector for QuickEmailFragment: it holds a provider of QuickEmailPresenter and,
 * on each injection, assigns the provider's get() result to the fragment's presenter field, which
 * must therefore be reachable from this package.
 */
package com.fenvonia.ao.clean_architecture.presentation.quick_email;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickEmailFragment_MembersInjector
        implements MembersInjector<QuickEmailFragment> {
    private final Provider<QuickEmailPresenter> presenterProvider;

    public QuickEmailFragment_MembersInjector(Provider<QuickEmailPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<QuickEmailFragment> create(
            Provider<QuickEmailPresenter> presenterProvider) {
        return new QuickEmailFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(QuickEmailFragment instance) {
        // A null instance is rejected with an NPE before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static void injectPresenter(
            QuickEmailFragment instance, Provider<QuickEmailPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
