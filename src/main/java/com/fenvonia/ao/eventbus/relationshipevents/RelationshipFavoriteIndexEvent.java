package com.fenvonia.ao.eventbus.relationshipevents;

/**
 * Posted once the favourite flag of a relationship has been stored. Carries nothing.
 */
public class RelationshipFavoriteIndexEvent {
}
