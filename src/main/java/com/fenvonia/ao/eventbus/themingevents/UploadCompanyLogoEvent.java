package com.fenvonia.ao.eventbus.themingevents;

/**
 * Posted once a company logo has been uploaded. Carries nothing.
 */
public class UploadCompanyLogoEvent {
}
