package com.fenvonia.ao.eventbus.relationshipevents;

/**
 * Posted once a deleted relationship has been restored. Carries nothing.
 */
public class RelationshipRestoredEvent {
}
