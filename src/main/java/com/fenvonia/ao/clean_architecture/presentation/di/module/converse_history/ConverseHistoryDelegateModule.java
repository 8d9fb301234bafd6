/*
 * Supplies the delegate presenter; the observable it takes is not bound here and must come from an
 * enclosing ConverseHistoryScope component.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegatePresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryDelegateScope;

import dagger.Provides;

/**
 * The delegate presenter observes the ConverseHistoryObservable bound by the parent
 * ConverseHistoryComponent.
 */
@dagger.Module
public class ConverseHistoryDelegateModule {

    /**
     * One presenter per delegate component instance, while every instance receives the parent's
     * single observable.
     */
    @Provides
    @ConverseHistoryDelegateScope
    ConverseHistoryDelegatePresenter provideConverseHistoryDelegatePresenter(ConverseHistoryObservable converseHistoryObservable) {
        return new ConverseHistoryDelegatePresenter(converseHistoryObservable);
    }
}
