package com.fenvonia.ao.clean_architecture.presentation.di.module.authorization;

import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.security_code.SecurityCodeInteractor;
import com.fenvonia.ao.clean_architecture.domain.auth.security_code.SecurityCodeInteractorImpl;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodePresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Provides;

/**
 * The interactor wraps the app-wide AuthRepository; both bindings are FragmentScope.
 */
@dagger.Module
public class SecurityCodeModule {

    /**
     * Built on the first request in a component and reused for the rest of that component's life.
     */
    @Provides
    @FragmentScope
    SecurityCodeInteractor provideSecurityCodeInteractor(AuthRepository authRepository) {
        return new SecurityCodeInteractorImpl(authRepository);
    }

    /**
     * The interactor argument is the scoped instance above; a new component instance yields a new
     * presenter and interactor.
     */
    @Provides
    @FragmentScope
    SecurityCodePresenter provideSecurityCodePresenter(SecurityCodeInteractor securityCodeInteractor,
                                                       Router router,
                                                       ResourceManager resourceManager) {
        // Argument order follows the presenter's constructor: interactor, router, resource
        // manager.
        return new SecurityCodePresenter(securityCodeInteractor, router, resourceManager);
    }
}
