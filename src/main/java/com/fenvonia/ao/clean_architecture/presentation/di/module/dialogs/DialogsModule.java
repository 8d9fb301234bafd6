/*
 * Supplies the invite summary dialog's presenter to a dialogs subcomponent. The presenter is built
 * over the graph's ResourceManager and kept once per component by FragmentScope.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.dialogs;

import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummaryPresenter;

import dagger.Provides;

@dagger.Module
public class DialogsModule {

    @Provides
    @FragmentScope
    InviteSummaryPresenter provideInviteSummaryPresenter(ResourceManager resourceManager) {
        // Each InviteSummaryDialog.onCreate passes a new DialogsModule to build a new component,
        // so every dialog gets its own presenter.
        return new InviteSummaryPresenter(resourceManager);
    }
}
