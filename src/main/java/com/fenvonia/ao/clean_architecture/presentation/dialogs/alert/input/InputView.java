/*
 * Lets the input dialog's logic switch its positive button on or off.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.input;

public interface InputView {

    void enablePositiveButton(boolean allowed);
}
