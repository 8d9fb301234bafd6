/*
 * Callback taking flow, vault and folder strings, a flag, and a display message.
 */
package com.fenvonia.ao.ui.adapters;

public interface OnUpdateItemFlagListener {
    void onStartItemFlagUpdate(String flow, String vault, String folder, boolean flag, String displayMessage);
}
