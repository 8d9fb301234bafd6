package com.fenvonia.ao.clean_architecture.presentation.item_details;

/**
 * E-sign state of an attachment, named by the server's indicator: A accepted, R rejected, P
 * pending (asked for and not yet answered), N no e-sign. toString gives the label shown for it.
 */
public enum ESignStatus {
    A("Accepted"),
    R("Rejected"),
    P("Pending"),
    N("Not requested");

    private final String label;

    ESignStatus(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
