/*
 * Assigns a FeedbackPresenter from a Provider to a FeedbackFragment's presenter field, either
 * through an instance made by create and its injectMembers, or through the static injectPresenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
    private final Provider<FeedbackPresenter> presenterProvider;

    public FeedbackFragment_MembersInjector(Provider<FeedbackPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<FeedbackFragment> create(Provider<FeedbackPresenter> presenterProvider) {
        return new FeedbackFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(FeedbackFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
        }
    }

    /**
     * Takes one value from the provider per call and, unlike injectMembers, does no null check on
     * instance.
     */
    public static void injectPresenter(FeedbackFragment instance, Provider<FeedbackPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
