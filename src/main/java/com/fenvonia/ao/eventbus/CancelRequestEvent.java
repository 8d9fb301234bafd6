package com.fenvonia.ao.eventbus;

/**
 * Asks the delegate that started a request to cancel it. Carries nothing.
 */
public class CancelRequestEvent {
}
