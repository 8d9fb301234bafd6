package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted (sticky) once the server has stored the user's acceptance of the terms. Carries nothing.
 */
public class AcceptedTermsAndConditionsEvent {
}
