/*
 * Builds the change PIN presenter; UserRepository, Router and ResourceManager must be bound in the
 * parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin;

import com.fenvonia.ao.clean_architecture.domain.user.UserInteractor;
import com.fenvonia.ao.clean_architecture.domain.user.UserInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinPresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Provides;

/**
 * The change pin screen works through a UserInteractor over the app-wide UserRepository.
 */
@dagger.Module
public class ChangePinModule {

    /**
     * Dagger binds by return type, so this supplies every UserInteractor request in the component
     * whatever the method is called.
     */
    @Provides
    @FragmentScope
    UserInteractor provideChangePinInteractor(UserRepository userRepository) {
        return new UserInteractorImpl(userRepository);
    }

    /**
     * Receives the scoped UserInteractor above, built once per component instance.
     */
    @Provides
    @FragmentScope
    ChangePinPresenter provideChangePinPresenter(ResourceManager resourceManager,
                                                 UserInteractor userInteractor,
                                                 Router router) {
        // Argument order follows the presenter's constructor: resource manager, interactor,
        // router.
        return new ChangePinPresenter(resourceManager, userInteractor, router);
    }
}
