package com.fenvonia.ao.livevideo;

/**
 * Process-wide state of the incoming call on this device, fed by the realtime call events and by
 * the ringing screen. It tells whether a call that is hung up was missed here: it rang and was
 * neither accepted nor rejected on this device or on another device of the same user.
 */
public final class CallStateManager {

    private enum State {
        IDLE,
        RINGING,
        ACCEPTED,
        REJECTED
    }

    private static final CallStateManager INSTANCE = new CallStateManager();

    private State mState = State.IDLE;

    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * A call from another user started ringing here.
     */
    public synchronized void onIncomingCall() {
        mState = State.RINGING;
    }

    /**
     * The user accepted the ringing call on this device.
     */
    public synchronized void acceptCall() {
        mState = State.ACCEPTED;
    }

    /**
     * The user rejected the ringing call on this device.
     */
    public synchronized void rejectCall() {
        mState = State.REJECTED;
    }

    /**
     * The user accepted or rejected the call on another device, so it is not missed here.
     */
    public synchronized void onStopRinging() {
        if (mState == State.RINGING) {
            mState = State.IDLE;
        }
    }

    /**
     * Another participant accepted. A call still ringing here stays unanswered by this user;
     * otherwise the call is now connected.
     */
    public synchronized void onUserAccepted() {
        if (mState != State.RINGING) {
            mState = State.ACCEPTED;
        }
    }

    /**
     * Another participant was busy. A call still ringing here keeps ringing; otherwise no call is
     * running.
     */
    public synchronized void onUserBusy() {
        if (mState != State.RINGING) {
            mState = State.IDLE;
        }
    }

    /**
     * The call was hung up; whatever it was, it is over.
     */
    public synchronized void onUserHungUp() {
        mState = State.IDLE;
    }

    /**
     * True while a call rings here that this user has neither accepted nor rejected.
     */
    public synchronized boolean isNotAcceptedIncomingCall() {
        return mState == State.RINGING;
    }
}
