package com.fenvonia.ao.eventbus.pincode;

/**
 * Posted when an incoming call arrives while the app requires a PIN. Carries nothing.
 */
public class IgnorePinOnCallActionEvent {
}
