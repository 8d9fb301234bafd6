/*
 * Fills the presenter field of a SendMessageFragment from a Provider, either through an instance
 * made by create and then injectMembers, or through the static injectMPresenter, each taking one
 * value from the provider per injection.
 */
package com.fenvonia.ao.clean_architecture.presentation.email;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMessageFragment_MembersInjector
        implements MembersInjector<SendMessageFragment> {
    private final Provider<SendMessagePresenter> mPresenterProvider;

    public SendMessageFragment_MembersInjector(Provider<SendMessagePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SendMessageFragment> create(
            Provider<SendMessagePresenter> mPresenterProvider) {
        return new SendMessageFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SendMessageFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = mPresenterProvider.get();
    }

    /**
     * Unlike injectMembers, this does no null check on instance before assigning to its field.
     */
    public static void injectMPresenter(
            SendMessageFragment instance, Provider<SendMessagePresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
