/*
 * Provides the incoming call presenter, built only over the ResourceManager, as one instance per
 * FragmentScope component.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi;

import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallPresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Provides;

@dagger.Module
public class IncomingCallModule {

    /**
     * Despite the name, this binds the IncomingCallPresenter.
     */
    @Provides
    @FragmentScope
    IncomingCallPresenter provideVaultPresenter(ResourceManager resourceManager) {
        return new IncomingCallPresenter(resourceManager);
    }
}
