/*
 * String codes used as access-right identifiers and values, plus a two-field record that Jackson
 * fills from the JSON keys "Ident" and "Value". The constants fall into two groups: one-letter
 * value codes, and long codes whose text equals their own name. Several one-letter codes share a
 * string: "R" is RELATIONSHIP, READ_ONLY and FIELD_RECOVERY_EMAIL; "P" is PARTIAL and
 * FIELD_PASSWORD; "U" is UPLOAD_NEW and FIELD_USER_NAME. A bare value therefore only has meaning
 * together with the right it was read for.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserRight {

    /**
     * One-letter codes; RELATIONSHIP has the same text as READ_ONLY and FIELD_RECOVERY_EMAIL, so
     * an equals check against "R" matches all three.
     */
    public static final String HIERARCHICAL = "H";
    public static final String RELATIONSHIP = "R";

    public static final String FULL = "F";
    public static final String READ_ONLY = "R";
    public static final String PARTIAL = "P";

    public static final String UPLOAD_NEW = "U";

    /**
     * YES and NO are the plain flag pair, and OWNER and VIEW_ONLY are further one-letter values in
     * the same style.
     */
    public static final String YES = "Y";
    public static final String NO = "N";
    public static final String OWNER = "O";
    public static final String VIEW_ONLY = "V";

    /**
     * From here the codes are spelled out and each string equals its constant name, so renaming a
     * constant does not change the text it carries.
     */
    public static final String ACCESS_OTHER_ACCOUNT = "ACCESS_OTHER_ACCOUNT";
    public static final String CREATE_REL_FOR_OTHERS = "CREATE_REL_FOR_OTHERS";
    public static final String CREATE_RELATION = "CREATE_RELATION";

    public static final String MANAGE_ACCOUNTS = "MANAGE_ACCOUNTS";
    public static final String ADD_USER_TO_REL_SCOPE = "ADD_USER_TO_REL_SCOPE";
    public static final String DELETE_RELATION = "DELETE_RELATION";

    public static final String DELETE_REL_SCOPE = "DELETE_REL_SCOPE";
    public static final String RESET_USER_PWD = "RESET_USER_PWD";
    public static final String MANAGE_USER_SCOPE = "MANAGE_USER_SCOPE";

    public static final String CONTROL_SEND_INVITE = "CONTROL_SEND_INVITE";
    public static final String CREATE_REL_USER_SCOPE = "CREATE_REL_USER_SCOPE";
    public static final String EDIT_OWN_DATA = "EDIT_OWN_DATA";

    public static final String CREATE_USER = "CREATE_USER";
    public static final String DELETE_USER = "DELETE_USER";
    public static final String EDIT_USER_DATA = "EDIT_USER_DATA";
    public static final String VIEW_DASHBOARD = "VIEW_DASHBOARD";

    public static final String EDIT_REL_SCOPE = "EDIT_REL_SCOPE";
    public static final String EDIT_RELATION = "EDIT_RELATION";
    public static final String IMPORT_CONTACTS = "IMPORT_CONTACTS";

    public static final String ADD_SELF_TO_REL = "ADD_SELF_TO_REL";
    public static final String REMOVE_SELF_FROM_REL = "REMOVE_SELF_FROM_REL";
    public static final String BE_CONTROLLER = "BE_CONTROLLER";

    public static final String ADD_NOTES = "ADD_NOTES";
    public static final String ALLOW_REPLY_OPTIONS = "ALLOW_REPLY_OPTIONS";
    public static final String SEND_MESSAGE = "SEND_MESSAGE";

    public static final String SEND_PRIVATE_MESSAGE = "SEND_PRIVATE_MESSAGE";
    public static final String RECORD_VOICE_MSG = "RECORD_VOICE_MSG";
    public static final String SEND_FILE = "SEND_FILE";

    public static final String SCHEDULE_MEETING = "SCHEDULE_MEETING";
    public static final String SEND_QUICK_EMAIL_INVITE = "SEND_QUICK_EMAIL_INVITE";
    public static final String VAULT_ACCESS = "VAULT_ACCESS";

    public static final String COMPANY_ACCESS = "COMPANY_ACCESS";
    public static final String PROMOTION_ACCESS = "PROMOTION_ACCESS";
    public static final String FLAG_NOTIFICATION = "FLAG_NOTIFICATION";

    public static final String DO_TEXT_CHAT = "DO_TEXT_CHAT";
    public static final String DO_EXTERNAL_CALLS = "DO_EXTERNAL_CALLS";
    public static final String DO_SYSTEM_CALLS = "DO_SYSTEM_CALLS";

    /**
     * Unlike its neighbours, this right is coded by the single letter "T" rather than by its
     * spelled-out name.
     */
    public static final String EDIT_THEME_AND_LOGO = "T";

    public static final String CTRL_SEND_INVITE_CONTACTS = "CTRL_SEND_INVITE_CONTACTS";
    public static final String SEND_INVITATION = "SEND_INVITATION";
    public static final String MANAGE_CONTROLLERS = "MANAGE_CONTROLLERS";

    /**
     * Field codes are single letters, and "P", "R" and "U" repeat codes defined above, so a field
     * code must be read in the context of the right it belongs to.
     */
    public static final String FIELD_NAME = "N";
    public static final String FIELD_PIN = "I";
    public static final String FIELD_EMAIL = "E";
    public static final String FIELD_PASSWORD = "P";
    public static final String FIELD_RECOVERY_EMAIL = "R";
    public static final String FIELD_MOBILE = "M";
    public static final String FIELD_USER_NAME = "U";
    public static final String SEND_ESIGN_EMAIL = "SEND_ESIGN_EMAIL";


    /**
     * Both members are plain strings, so nothing here checks that they hold one of the codes
     * above.
     */
    @JsonProperty("Ident")
    public String ident;
    @JsonProperty("Value")
    public String value;
}
