package com.fenvonia.ao.utils.filters;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.converse.ConverseEventType;

/**
 * One event-type filter and whether it is switched on.
 */
public class FilterState {

    @NonNull
    public final ConverseEventType eventType;
    public final boolean isActive;

    public FilterState(@NonNull ConverseEventType eventType, boolean isActive) {
        this.eventType = eventType;
        this.isActive = isActive;
    }
}
