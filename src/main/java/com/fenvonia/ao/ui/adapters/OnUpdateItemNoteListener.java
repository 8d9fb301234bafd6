/*
 * Declares one no-argument callback for implementers to act on.
 */
package com.fenvonia.ao.ui.adapters;

public interface OnUpdateItemNoteListener {
    void onStartItemNoteUpdate();
}
