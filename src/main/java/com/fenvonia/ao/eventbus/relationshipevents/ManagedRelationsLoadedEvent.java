package com.fenvonia.ao.eventbus.relationshipevents;

/**
 * Posted once the managed relationships have been loaded and stored. Carries nothing.
 */
public class ManagedRelationsLoadedEvent {
}
