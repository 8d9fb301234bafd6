package com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history;

import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDelegateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryServiceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryScope;

import dagger.Subcomponent;

/**
 * Owns one ConverseHistoryObservable. The loading service and every delegate created from the same
 * instance of this component share it, so progress reported by the service reaches the delegates.
 */
@ConverseHistoryScope
@Subcomponent(modules = {
        ConverseHistoryModule.class
})
public interface ConverseHistoryComponent {

    ConverseHistoryDelegateComponent plusConverseHistoryDelegateComponent(ConverseHistoryDelegateModule converseHistoryDelegateModule);

    ConverseHistoryServiceComponent plusConverseHistoryServiceComponent(ConverseHistoryServiceModule converseHistoryServiceModule);
}
