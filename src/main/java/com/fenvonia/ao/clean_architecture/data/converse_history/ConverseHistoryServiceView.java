package com.fenvonia.ao.clean_architecture.data.converse_history;

/**
 * What ConverseHistoryServicePresenter needs from the service that runs it.
 */
public interface ConverseHistoryServiceView {

    /**
     * Called once all events are loaded, or a step of the loading fails, so the service can stop.
     */
    void finishLoading();
}
