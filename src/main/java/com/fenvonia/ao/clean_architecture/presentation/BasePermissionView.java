package com.fenvonia.ao.clean_architecture.presentation;

/**
 * A screen that can check and ask for runtime permissions. Request codes are the presenters' own;
 * the screen maps each code to its permission and hands the grant back to its presenter.
 */
public interface BasePermissionView extends BaseView {

    boolean isPermissionGranted(int request);

    void requestPermission(int request);
}
