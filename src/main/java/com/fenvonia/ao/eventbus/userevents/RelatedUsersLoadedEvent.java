package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted once the related users have been loaded and stored. Carries nothing.
 */
public class RelatedUsersLoadedEvent {
}
