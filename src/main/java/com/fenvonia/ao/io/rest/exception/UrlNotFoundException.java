/*
 * Failure for a missing endpoint; it has a fixed message and no body.
 */
package com.fenvonia.ao.io.rest.exception;

/**
 * Raised for HTTP status 404.
 */
public class UrlNotFoundException extends BaseRequestException {

    /**
     * Takes no RestHttpResponse, unlike the HttpResponseException subclasses, so no body reaches
     * the handler.
     */
    public UrlNotFoundException() {
        super("Url not found");
    }
}
