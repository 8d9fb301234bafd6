package com.fenvonia.ao.io.rest.exception;

import com.fenvonia.ao.io.rest.RestHttpResponse;

/**
 * Raised for HTTP status 401; the response body holds the server's error.
 */
public class UserUnauthorizedException extends HttpResponseException {

    public UserUnauthorizedException(RestHttpResponse response) {
        super(response);
    }
}
