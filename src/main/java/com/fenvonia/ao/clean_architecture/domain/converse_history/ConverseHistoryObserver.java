package com.fenvonia.ao.clean_architecture.domain.converse_history;

/**
 * Receives history loading events from a ConverseHistoryObservable, always on the main thread.
 */
public interface ConverseHistoryObserver {
    void showBlockingProgress();
    void hideBlockingProgress();
    void reloadEvents();

    /**
     * progress is the loaded share of old events in percent; 100 means all are loaded.
     */
    void showHistoryProgress(int progress);
}
