/*
 * Holds four booleans fixed at construction; the getters only return them, so the flags the PIN
 * screen was opened with cannot change afterwards.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.entities;

/**
 * The flags the PIN screen was opened with.
 */
public class PinCodeArguments {
    private final boolean shouldSetNewPinFlag;
    private final boolean isLoginFlow;
    private final boolean isRequestedAfter401;
    private final boolean isShareFlow;

    /**
     * All four parameters are booleans, so swapping two arguments still compiles but sets the
     * wrong flags; keep the order.
     */
    public PinCodeArguments(boolean shouldSetNewPinFlag, boolean isLoginFlow,
                            boolean isRequestedAfter401, boolean isShareFlow) {
        this.shouldSetNewPinFlag = shouldSetNewPinFlag;
        this.isLoginFlow = isLoginFlow;
        this.isRequestedAfter401 = isRequestedAfter401;
        this.isShareFlow = isShareFlow;
    }

    public boolean shouldSetNewPinFlag() {
        return shouldSetNewPinFlag;
    }

    public boolean isLoginFlow() {
        return isLoginFlow;
    }

    public boolean isRequestedAfter401() {
        return isRequestedAfter401;
    }

    public boolean isShareFlow() {
        return isShareFlow;
    }
}
