/*
 * Calls a change PIN screen must answer beyond BaseView: set up its action bar, toggle its action
 * button and clear its entries.
 */
package com.fenvonia.ao.clean_architecture.presentation.change_pin;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;

public interface ChangePinView extends BaseView {

    void customizeActionBar();

    void enableActionButton(boolean enable);

    void clearData();
}
