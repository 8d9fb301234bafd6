package com.fenvonia.ao.io.models;

import android.support.annotation.NonNull;

/**
 * Describes the lifecycle state of the current activity.
 */

public class ApplicationVisibilityEvent {
    /**
     * To detect App come to activity created state
     */
    private boolean activityCreated;
    /**
     * To detect App come to activity resumed state
     */
    private boolean activityResumed;
    /**
     * To detect App come to activity stopped state
     */
    private boolean activityStopped;
    /**
     * To detect App come to activity destroyed state
     */
    private boolean activityDestroyed;

    /**
     * Contains the name of the current activity
     */
    @NonNull
    private String currentActivityName;

    /**
     * All four flags are stored as given and nothing keeps them exclusive, so several may be true
     * at once. There are no setters, so each lifecycle change needs a new event.
     */
    public ApplicationVisibilityEvent(boolean activityCreated,
                                      boolean activityResumed,
                                      boolean activityStopped,
                                      boolean activityDestroyed,
                                      @NonNull String currentActivityName) {
        this.activityCreated = activityCreated;
        this.activityResumed = activityResumed;
        this.activityStopped = activityStopped;
        this.activityDestroyed = activityDestroyed;
        this.currentActivityName = currentActivityName;
    }

    /**
     * The non-null contract is not checked in the constructor; callers must supply a name.
     */
    @NonNull
    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public boolean isActivityCreated() {
        return activityCreated;
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    public boolean isActivityStopped() {
        return activityStopped;
    }

    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }
}
