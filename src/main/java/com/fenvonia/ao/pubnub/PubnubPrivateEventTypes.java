package com.fenvonia.ao.pubnub;

/**
 * Wire values of private events. Changing a value changes what is sent or matched, not just a
 * label.
 */
public class PubnubPrivateEventTypes {

    /**
     * Pubnub private event. Update some app data
     */
    public static final String UPDATE = "update";

    /**
     * Pubnub private event. Need to stop ringing on calling dialog
     */
    public static final String STOP_RINGING = "stop_ringing";

    /**
     * Pubnub private event. When come this event, we need to log out from application.
     */
    public static final String LOG_OUT = "log_out";

    /**
     * Pubnub private event. When come this event, we need to recache app properties
     */
    public static final String APP_SETTINGS = "app_settings";

    /**
     * Pubnub private event. E-sign update
     */
    public static final String E_SIGN_UPDATE = "esign_update";
}
