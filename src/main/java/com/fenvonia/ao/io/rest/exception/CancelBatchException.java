package com.fenvonia.ao.io.rest.exception;

import android.content.OperationApplicationException;

/**
 * Thrown by AoProvider.applyBatch when a database clean is pending; the batch is rolled back.
 */
public class CancelBatchException extends OperationApplicationException {

    public CancelBatchException() {
        super("Batch canceled");
    }
}
