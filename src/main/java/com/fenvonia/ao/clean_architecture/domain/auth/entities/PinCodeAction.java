/*
 * Closed set of PIN-screen triggers. The private constructor lets only the nested classes extend
 * PinCodeAction, so a receiver can branch with instanceof over a known set. The actions that carry
 * no data are singletons reached through ACTION, while the two that carry flags are built each
 * time they are used.
 */
package com.fenvonia.ao.clean_architecture.domain.auth.entities;

public class PinCodeAction {
    private PinCodeAction() {
    }

    /**
     * A private constructor plus the static ACTION keeps exactly one instance, so == works as well
     * as instanceof; the next three classes follow the same pattern.
     */
    public static final class CompatibilityVerifiedPinCode extends PinCodeAction {
        public static final CompatibilityVerifiedPinCode ACTION = new CompatibilityVerifiedPinCode();
        private CompatibilityVerifiedPinCode() {
        }
    }
    public static final class CompatibilityClosedPinCode extends PinCodeAction {
        public static final CompatibilityClosedPinCode ACTION = new CompatibilityClosedPinCode();
        private CompatibilityClosedPinCode() {
        }
    }

    public static final class NavigationToGalleryForUpload extends PinCodeAction {
        public static final NavigationToGalleryForUpload ACTION = new NavigationToGalleryForUpload();
        private NavigationToGalleryForUpload() {
        }
    }

    public static final class PinCodeRequestAfter401 extends PinCodeAction {
        public static final PinCodeRequestAfter401 ACTION = new PinCodeRequestAfter401();
        private PinCodeRequestAfter401() {
        }
    }

    /**
     * Carries one flag, set at construction and never changed.
     */
    public static final class AppWentToBackground extends PinCodeAction {
        private final boolean topPinCodeScreen;
        public AppWentToBackground(boolean topPinCodeScreen) {
            this.topPinCodeScreen = topPinCodeScreen;
        }

        public boolean isTopPinCodeScreen() {
            return topPinCodeScreen;
        }
    }

    /**
     * Carries four independent flags fixed at construction; no combination of them is checked or
     * rejected here.
     */
    public static final class PinCodeRequestByTime extends PinCodeAction {
        private final boolean beforeMainScreen;
        private final boolean shareFlow;
        private final boolean jitsiScreen;
        private final boolean pinCodePreviousTopScreen;


        public PinCodeRequestByTime(boolean beforeMainScreen, boolean shareFlow, boolean jitsiScreen,
                                    boolean pinCodePreviousTopScreen) {
            this.beforeMainScreen = beforeMainScreen;
            this.shareFlow = shareFlow;
            this.jitsiScreen = jitsiScreen;
            this.pinCodePreviousTopScreen = pinCodePreviousTopScreen;
        }

        public boolean isBeforeMainScreen() {
            return beforeMainScreen;
        }

        public boolean isShareFlow() {
            return shareFlow;
        }

        public boolean isJitsiScreen() {
            return jitsiScreen;
        }

        public boolean isPinCodePreviousTopScreen() {
            return pinCodePreviousTopScreen;
        }
    }
}
