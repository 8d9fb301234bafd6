package com.fenvonia.ao.ui.views.internetstatebar;

/**
 * A screen that may show the InternetStateBar. Owners that answer false report connection changes
 * their own way.
 */
public interface InternetStateBarOwner {

    boolean isSupportingInternetStateBar();
}
