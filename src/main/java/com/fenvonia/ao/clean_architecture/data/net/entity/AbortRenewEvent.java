package com.fenvonia.ao.clean_architecture.data.net.entity;

/**
 * Tells AuthHolder to give up a token renewal that waits for the PIN. It carries no data, so the
 * single OBJECT is always sent.
 */
public final class AbortRenewEvent {

    public static final AbortRenewEvent OBJECT = new AbortRenewEvent();

    private AbortRenewEvent() {
    }
}
