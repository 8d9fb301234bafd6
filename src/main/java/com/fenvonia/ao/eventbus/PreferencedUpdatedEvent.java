package com.fenvonia.ao.eventbus;

/**
 * Posted after app settings from another device have been saved. Carries nothing.
 */
public class PreferencedUpdatedEvent {
}
