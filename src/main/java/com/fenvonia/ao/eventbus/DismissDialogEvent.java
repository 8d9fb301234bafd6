package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

/**
 * Posted when a dialog is dismissed; names the class of that dialog.
 */
public class DismissDialogEvent {
    @NonNull
    public final Class<?> dialogClass;

    public DismissDialogEvent(@NonNull Class<?> dialogClass) {
        this.dialogClass = dialogClass;
    }
}
