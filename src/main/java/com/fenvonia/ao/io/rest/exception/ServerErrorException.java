package com.fenvonia.ao.io.rest.exception;

import com.fenvonia.ao.io.rest.RestHttpResponse;

/**
 * Raised for an HTTP status above 500; the response body holds the server's error.
 */
public class ServerErrorException extends HttpResponseException {

    public ServerErrorException(RestHttpResponse response) {
        super(response);
    }
}
