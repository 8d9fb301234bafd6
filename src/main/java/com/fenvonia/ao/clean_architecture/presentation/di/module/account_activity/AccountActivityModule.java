/*
 * Builds the account activity interactor and presenter; UserRepository is not bound here and must
 * come from the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity;

import com.fenvonia.ao.clean_architecture.domain.account_activity.AccountActivityInteractor;
import com.fenvonia.ao.clean_architecture.domain.account_activity.AccountActivityInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.AccountActivityPresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Provides;

/**
 * Both bindings are FragmentScope, so one AccountActivityComponent hands its presenter the same
 * interactor it provides everywhere else.
 */
@dagger.Module
public class AccountActivityModule {

    /**
     * The first request in a component builds the interactor; later requests in that component
     * return the same one.
     */
    @Provides
    @FragmentScope
    AccountActivityInteractor provideAccountActivityInteractor(UserRepository userRepository) {
        return new AccountActivityInteractorImpl(userRepository);
    }

    /**
     * Dagger passes the scoped interactor above, so presenter and any other consumer in the
     * component share it.
     */
    @Provides
    @FragmentScope
    AccountActivityPresenter provideAccountActivityPresenter(AccountActivityInteractor interactor) {
        return new AccountActivityPresenter(interactor);
    }
}
