package com.fenvonia.ao.eventbus.relationshipevents;

/**
 * Posted once a managed relationship has been deleted. Carries nothing.
 */
public class RelationshipRemovedEvent {
}
