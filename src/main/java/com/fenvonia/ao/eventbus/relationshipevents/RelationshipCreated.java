package com.fenvonia.ao.eventbus.relationshipevents;

/**
 * Posted once a relationship has been created. Carries nothing.
 */
public class RelationshipCreated {
}
