package com.fenvonia.ao.eventbus.themingevents;

/**
 * Posted once the company configuration has been reset to its defaults. Carries nothing.
 */
public class ResetCompanyConfToDefault {
}
