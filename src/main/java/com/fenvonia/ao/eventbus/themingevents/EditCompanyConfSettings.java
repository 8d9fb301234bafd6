package com.fenvonia.ao.eventbus.themingevents;

/**
 * Posted once the company configuration settings have been edited. Carries nothing.
 */
public class EditCompanyConfSettings {
}
