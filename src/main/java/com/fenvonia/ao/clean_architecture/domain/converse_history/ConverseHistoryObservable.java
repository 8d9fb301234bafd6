/*
 * Publish-subscribe contract through which history loading announces first-load start and end,
 * reload requests and progress changes to registered observers.
 */
package com.fenvonia.ao.clean_architecture.domain.converse_history;

import android.support.annotation.NonNull;

public interface ConverseHistoryObservable {
    void subscribe(@NonNull final ConverseHistoryObserver observer);
    void unsubscribe(@NonNull final ConverseHistoryObserver observer);

    void notifyFirstLoadStarted();
    void notifyFirstLoadEnded();
    void notifyReloadEvents();
    void notifyHistoryProgressChanged(final int progress);
}
