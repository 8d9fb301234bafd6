/*
 * Immutable bus event carrying a non-null availability flag, kept as a string exactly as the
 * sender supplied it.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

public class ApiContactDirectoryAvailabilityEvent {
    private final String availabilityFlag;

    public ApiContactDirectoryAvailabilityEvent(@NonNull String availabilityFlag) {
        this.availabilityFlag = availabilityFlag;
    }

    @NonNull
    public String getAvailabilityFlag() {
        return availabilityFlag;
    }
}
