/*
 * Immutable event holding one upload percentage, set once in the constructor and not
 * range-checked.
 */
package com.fenvonia.ao.eventbus;

/**
 * Upload progress in percent, 0 to 100.
 */
public class UploadProgressEvent {
    private final int mProgress;

    public UploadProgressEvent(int progress) {
        this.mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }
}
