/*
 * Wires the history service's presenter on top of its interactor, with both held in
 * ConverseHistoryServiceScope.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryServicePresenter;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryServiceInteractor;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryServiceInteractorImpl;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryServiceScope;

import dagger.Provides;

@dagger.Module
public class ConverseHistoryServiceModule {
    /**
     * The interactor combines the repository with the ConverseHistoryObservable. Neither is
     * declared in this module, so both must be bound elsewhere in the graph.
     */
    @ConverseHistoryServiceScope
    @Provides
    ConverseHistoryServiceInteractor provideConverseHistoryServiceInteractor(ConverseHistoryRepository converseHistoryRepository,
                                                                             ConverseHistoryObservable converseHistoryObservable
    ) {
        return new ConverseHistoryServiceInteractorImpl(converseHistoryRepository,converseHistoryObservable);
    }

    /**
     * Takes the interactor above as its only input and returns ConverseHistoryServicePresenter,
     * which is imported from the data package, not the presentation package.
     */
    @ConverseHistoryServiceScope
    @Provides
    ConverseHistoryServicePresenter provideConverseHistoryServicePresenter(ConverseHistoryServiceInteractor converseHistoryServiceInteractor
    ) {
        return new ConverseHistoryServicePresenter(converseHistoryServiceInteractor);
    }
}
