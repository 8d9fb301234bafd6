package com.fenvonia.ao.clean_architecture.presentation;

/**
 * A screen with pull-to-refresh: the presenter shows and hides the refresh indicator.
 */
public interface BaseRefreshView extends BaseView {

    void showRefreshLoading(boolean needShow);
}
