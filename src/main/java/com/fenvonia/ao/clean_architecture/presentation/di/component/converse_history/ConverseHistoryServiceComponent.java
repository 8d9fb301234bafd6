/*
 * Dagger subcomponent for ConverseHistoryService, created from a ConverseHistoryComponent with a
 * ConverseHistoryServiceModule instance.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history;

import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryServiceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryServiceScope;

import dagger.Subcomponent;

/**
 * Child of ConverseHistoryComponent; its interactor reports to the parent's ConverseHistoryObservable.
 */
@ConverseHistoryServiceScope
@Subcomponent(modules = {
        ConverseHistoryServiceModule.class
})
public interface ConverseHistoryServiceComponent {

    // Fills the service's injected fields; the service must use the same parent component as the
    // delegates, or their observables differ.
    void inject(ConverseHistoryService converseHistoryService);
}
