/*
 * Dagger subcomponent for one ConverseHistoryDelegate, created from a ConverseHistoryComponent
 * with a ConverseHistoryDelegateModule instance.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history;

import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegate;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDelegateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryDelegateScope;

import dagger.Subcomponent;

/**
 * Child of ConverseHistoryComponent; its presenter observes the parent's ConverseHistoryObservable.
 */
@ConverseHistoryDelegateScope
@Subcomponent(modules = {
        ConverseHistoryDelegateModule.class
})
public interface ConverseHistoryDelegateComponent {

    // Fills the delegate's injected fields; two delegates injected from separate instances get
    // separate presenters but the parent's single observable.
    void inject(ConverseHistoryDelegate converseHistoryDelegate);
}
