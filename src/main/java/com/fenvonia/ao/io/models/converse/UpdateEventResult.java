package com.fenvonia.ao.io.models.converse;

/**
 * Posted when the server has stored a new read or flag mark of one history item. eventType is
 * the name of a ConverseEventType constant.
 */
public class UpdateEventResult {
    public final String eventType;
    public final String eventId;
    public final boolean indexValue;

    public UpdateEventResult(String eventType, String eventId, boolean indexValue) {
        this.eventType = eventType;
        this.eventId = eventId;
        this.indexValue = indexValue;
    }
}
