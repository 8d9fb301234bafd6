/*
 * Single-letter item type codes that getEventTypeByItemType maps to event types.
 */
package com.fenvonia.ao.io.models.converse;

public interface MessageTypes {
    String SMS = "S";
    String EMAIL = "E";
    String TEXT_CHAT = "T";
    String RECORD = "R";
    String UNHANDLED = "M";
}
