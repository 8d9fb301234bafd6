package com.fenvonia.ao.io.models.converse;

import java.io.Serializable;

/**
 * Holder of what a finished voice recording hands back to the screen that asked for it.
 */
public class RecordVoiceMessageInfo {

    /**
     * A recording: its file, start time and duration in whole seconds, all as strings.
     */
    public static class RecordMsgItem implements Serializable {
        public String startTimeUTC;
        public String msgDuration;
        public String path;
    }
}
