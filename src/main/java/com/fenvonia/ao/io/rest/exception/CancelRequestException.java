package com.fenvonia.ao.io.rest.exception;

/**
 * Raised when a batch that stores a reply was cancelled because the database is being cleaned.
 */
public class CancelRequestException extends Exception {

    public CancelRequestException() {
        super("Request canceled");
    }

    public CancelRequestException(Throwable cause) {
        super("Request canceled", cause);
    }
}
