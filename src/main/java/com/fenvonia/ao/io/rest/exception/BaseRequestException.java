package com.fenvonia.ao.io.rest.exception;

/**
 * Base of the failures that RestHttpClient raises for a non-successful HTTP status.
 */
public class BaseRequestException extends Exception {

    public BaseRequestException() {
        super();
    }

    public BaseRequestException(String message) {
        super(message);
    }
}
