package com.fenvonia.ao.eventbus;

/**
 * Posted when a request fails; carries the message to show the user.
 */
public class FailedResultEvent {
    private final String mErrorMessage;

    public FailedResultEvent(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
