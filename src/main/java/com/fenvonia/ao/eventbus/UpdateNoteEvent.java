package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

/**
 * Posted once the note of an event has been stored on the server; names that event.
 */
public class UpdateNoteEvent {
    @NonNull
    private final String mEventId;

    public UpdateNoteEvent(@NonNull String eventId) {
        this.mEventId = eventId;
    }

    @NonNull
    public String getEventId() {
        return mEventId;
    }
}
