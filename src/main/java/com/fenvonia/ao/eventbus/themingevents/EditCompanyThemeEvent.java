package com.fenvonia.ao.eventbus.themingevents;

/**
 * Posted once the company theme has been edited. Carries nothing.
 */
public class EditCompanyThemeEvent {
}
