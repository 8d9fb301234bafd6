package com.fenvonia.ao.eventbus;

/**
 * Posted when a running request was cancelled; carries the message that describes it.
 */
public class RequestCanceledEvent {
    public final String message;

    public RequestCanceledEvent(String message) {
        this.message = message;
    }
}
