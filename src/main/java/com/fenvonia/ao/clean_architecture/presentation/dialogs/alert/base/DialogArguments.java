/*
 * Holds the String keys shared by the argument Bundles that configure the dialogs and the result
 * Intents they return. Each key's value equals its own name. One key can serve both directions:
 * the chat message dialog, for example, reads ARG_CHAT_MESSAGE from its arguments and writes it
 * back into its result.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base;

public class DialogArguments {

    /**
     * Holds an int layout resource, which the base dialog reads with 0 as the value for "no
     * layout".
     */
    public static final String ARG_LAYOUT_ID = "ARG_LAYOUT_ID";
    public static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "ARG_CANCELED_ON_TOUCH_OUTSIDE";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_MESSAGE = "ARG_MESSAGE";
    public static final String ARG_POSITIVE_BUTTON_MESSAGE = "ARG_POSITIVE_BUTTON_MESSAGE";
    public static final String ARG_NEGATIVE_BUTTON_MESSAGE = "ARG_NEGATIVE_BUTTON_MESSAGE";
    public static final String ARG_MANAGED_ELEMENT_ID = "ARG_MANAGED_ELEMENT_ID";
    public static final String ARG_SEND_MESSAGE_ACTION = "ARG_SEND_MESSAGE_ACTION";

    public static final String ARG_CHAT_MESSAGE = "ARG_CHAT_MESSAGE";
    public static final String ARG_EDIT_MESSAGE = "ARG_EDIT_MESSAGE";


    public static final String ARG_ESTIMATED_LOAD_URL_TIME = "ARG_ESTIMATED_LOAD_URL_TIME";
    public static final String ARG_CAUSE_APPEARANCE = "ARG_CAUSE_APPEARANCE";

    public static final String ARG_CHAT_MESSAGE_LONG_CLICK_ACTION = "ARG_CHAT_MESSAGE_LONG_CLICK_ACTION";
    public static final String ARG_DELETE_CURRENT_VERSIONED_FILE_ACTION = "ARG_DELETE_CURRENT_VERSIONED_FILE_ACTION";
    public static final String ARG_VAULT_VERSIONED_CREATE_ARGUMENTS = "ARG_VAULT_VERSIONED_CREATE_ARGUMENTS";
    public static final String ARG_DELETE_CURRENT_VERSIONED_FILE_ARGUMENTS = "ARG_DELETE_CURRENT_VERSIONED_FILE_ARGUMENTS";


    public static final String ARG_FILE_TYPE = "ARG_FILE_TYPE";
    public static final String ARG_DIRECTORY_PATH = "ARG_DIRECTORY_PATH";


    /**
     * The class only holds constants and cannot be instantiated from outside.
     */
    private DialogArguments() {

    }

}
