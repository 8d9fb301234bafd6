/*
 * Calls a converse history delegate screen must answer beyond BaseView: its screen name, reloading
 * events and showing history progress.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;

public interface ConverseHistoryDelegateView extends BaseView {

    String getScreenName();

    void reloadEvents();

    void showHistoryProgress(int progress);
}
