package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import android.os.Handler;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryObservableImpl;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryScope;

import dagger.Provides;

/**
 * Binds the one ConverseHistoryObservable of a ConverseHistoryComponent. The delegate and service
 * subcomponents created from that component all receive this instance.
 */
@dagger.Module
public class ConverseHistoryModule {

    @Provides
    @ConverseHistoryScope
    ConverseHistoryObservable provideConverseHistoryObservable(Handler handler) {
        return new ConverseHistoryObservableImpl(handler);
    }
}
