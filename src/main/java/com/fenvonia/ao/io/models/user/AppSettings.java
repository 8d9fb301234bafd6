/*
 * Per-user application settings read from JSON, with unknown keys ignored. Any key not present
 * keeps the field's Java value: false for the hint and notification flags, and the written initial
 * value for the preference fields, because Jackson only sets the properties it finds. The hint
 * keys contain hyphens, which a Java name cannot, so each field names its key explicitly.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppSettings {

    /**
     * From here through hint_themetip_border_color, each Java name repeats its key with hyphens
     * turned into underscores, so the two stay easy to match.
     */
    @JsonProperty("hint_ao-dash-my-office")
    public boolean hint_ao_dash_my_office;

    @JsonProperty("hint_ao-settings-dropdown")
    public boolean hint_ao_settings_dropdown;

    @JsonProperty("hint_ao-info-dropdown-replay")
    public boolean hint_ao_info_dropdown_replay;

    @JsonProperty("hint_ao-customer-theme-save_btn")
    public boolean hint_ao_customer_theme_save_btn;

    @JsonProperty("hint_dashboard-nav")
    public boolean hint_dashboard_nav;

    @JsonProperty("hint_ao-nav-btn-account-management")
    public boolean hint_ao_nav_btn_account_management;

    @JsonProperty("hint_ao-nav-btn-dashboard")
    public boolean hint_ao_nav_btn_dashboard;

    @JsonProperty("hint_ao-nav-btn-office-tools")
    public boolean hint_ao_nav_btn_office_tools;

    @JsonProperty("hint_ao-nav-btn-rec-msg")
    public boolean hint_ao_nav_btn_rec_msg;

    @JsonProperty("hint_ao-nav-btn-send-file")
    public boolean hint_ao_nav_btn_send_file;

    @JsonProperty("hint_ao-nav-btn-send-msg")
    public boolean hint_ao_nav_btn_send_msg;

    @JsonProperty("hint_ao-nav-btn-share-screen")
    public boolean hint_ao_nav_btn_share_screen;

    @JsonProperty("hint_ao-nav-btn-theme")
    public boolean hint_ao_nav_btn_theme;

    @JsonProperty("hint_ao-nav-btn-vault")
    public boolean hint_ao_nav_btn_vault;

    @JsonProperty("hint_border-color")
    public boolean hint_border_color;

    @JsonProperty("hint_themetip-border-color")
    public boolean hint_themetip_border_color;

    /**
     * The notification flags take their names from what the setting means rather than from the
     * key; for example, the key ending in noti_sms fills notificationIncomingSms. Renaming a field
     * keeps the mapping, but changing the annotation string breaks it.
     */
    @JsonProperty("ao_settings_noti_emails")
    public boolean notificationIncomingEmail;

    @JsonProperty("ao_settings_noti_sms")
    public boolean notificationIncomingSms;

    @JsonProperty("ao_settings_noti_ram")
    public boolean notificationVoiceMessage;

    @JsonProperty("ao_settings_noti_missed_call")
    public boolean notificationMissedCall;

    @JsonProperty("ao_settings_noti_vault")
    public boolean notificationVaultFile;

    @JsonProperty("ao_settings_noti_tc")
    public boolean notificationTextChat;

    /**
     * From here on, preferences carry defaults. A JSON object holding only ao_settings_video_on
     * set to false still leaves preferenceSamIn true and preferenceDateFormat false.
     */
    @JsonProperty("ao_settings_date_format")
    public boolean preferenceDateFormat = false;

    @JsonProperty("ao_settings_video_on")
    public boolean preferenceVideoOn = true;

    @JsonProperty("ao_settings_presence_updates")
    public boolean preferencePresenceUpdates = false;

    @JsonProperty("ao_settings_sam_in")
    public boolean preferenceSamIn = true;

    @JsonProperty("ao_settings_sam_out")
    public boolean preferenceSamOut = true;

    @JsonProperty("ao_settings_sms_in")
    public boolean preferenceSmsIn = true;

    @JsonProperty("ao_settings_mr_in")
    public boolean preferenceMrIn = true;

    @JsonProperty("ao_settings_mr_out")
    public boolean preferenceMrOut = true;

    /**
     * The only non-boolean setting. It is read as text and keeps "NF" when the key is missing.
     */
    @JsonProperty("ao_settings_vault")
    public String preferenceVault = "NF";

    @JsonProperty("ao_settings_sup_in")
    public boolean preferenceSupIn = true;

    @JsonProperty("ao_settings_sup_out")
    public boolean preferenceSupOut = true;

    @JsonProperty("ao_settings_send_prompt")
    public boolean preferenceSendPrompt = true;

    @JsonProperty("ao_settings_msg_copy")
    public boolean preferenceMsgCopy = true;

    /**
     * The sound preferences for sent and received chat and email, and for file upload and receipt,
     * all default to on.
     */
    @JsonProperty("ao_settings_sound_tc_sent")
    public boolean preferenceSoundChatSent = true;

    @JsonProperty("ao_settings_sound_tc_received")
    public boolean preferenceSoundChatReceived = true;

    @JsonProperty("ao_settings_sound_email_sent")
    public boolean preferenceSoundEmailSent = true;

    @JsonProperty("ao_settings_sound_email_received")
    public boolean preferenceSoundEmailReceived = true;

    @JsonProperty("ao_settings_sound_file_uploaded")
    public boolean preferenceSoundFileUploaded = true;

    @JsonProperty("ao_settings_sound_file_received")
    public boolean preferenceSoundFileReceived = true;
}
