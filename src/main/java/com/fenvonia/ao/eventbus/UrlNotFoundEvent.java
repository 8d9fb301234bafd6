package com.fenvonia.ao.eventbus;

/**
 * Posted (sticky) when the server answers a request with 404. Carries nothing.
 */
public class UrlNotFoundEvent {
}
