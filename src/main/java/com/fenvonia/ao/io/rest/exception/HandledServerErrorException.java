package com.fenvonia.ao.io.rest.exception;

import com.fenvonia.ao.io.rest.RestHttpResponse;

/**
 * Raised for HTTP status 500; the response body holds the server's error.
 */
public class HandledServerErrorException extends HttpResponseException {

    public HandledServerErrorException(RestHttpResponse response) {
        super(response);
    }
}
