package com.fenvonia.ao.eventbus.themingevents;

/**
 * Posted once the company theme has been reset to its defaults. Carries nothing.
 */
public class ResetCompanyThemeEvent {
}
