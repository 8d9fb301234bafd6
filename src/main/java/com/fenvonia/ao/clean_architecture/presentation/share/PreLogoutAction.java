package com.fenvonia.ao.clean_architecture.presentation.share;

/**
 * Sent just before the application logs out, so open screens can close.
 */
public enum PreLogoutAction {
    ACTION
}
