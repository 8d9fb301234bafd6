/*
 * Tracks the activities of the whole app through lifecycle callbacks so it can tell when the app
 * comes to the foreground, goes to the background or loses its last activity. Started and created
 * counters mark those moments, and the current top activity is reported to the router. At each
 * moment the listener emits PIN-code actions and visibility events on subjects. Those subjects
 * arrive later through initDependencies, separately from the constructor.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenvonia.ao.clean_architecture.data.net.entity.AbortRenewEvent;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiActivity;
import com.fenvonia.ao.io.models.ApplicationVisibilityEvent;
import com.fenvonia.ao.ui.IncomingCallActivity;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.PinCodeActivity;
import com.fenvonia.ao.ui.ShareWithRelationshipActivity;
import com.fenvonia.ao.ui.SplashActivity;

import io.reactivex.subjects.PublishSubject;

public class ApplicationVisibilityListener implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ApplicationVisibilityListener";


    private final Router router;
    /**
     * Number of activities that are started and not yet stopped; going from 0 to 1 means the app
     * came to the foreground, and going back to 0 means it went to the background.
     */
    private int numStarted;
    /**
     * Number of activities created and not yet destroyed; reaching 0 means the last activity has
     * been destroyed.
     */
    private int numCreated;
    private Activity topActivity;
    private PublishSubject<PinCodeAction> pinCodeActionSubject;
    private PublishSubject<AbortRenewEvent> abortRenewEventPublishSubject;
    private PublishSubject<ApplicationVisibilityEvent> appStartedPublishSubject;


    public ApplicationVisibilityListener(Application application, Router router) {
        this.router = router;
        // Registration happens at construction, while the subjects used by the callbacks are only
        // set in initDependencies.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Pushes the last recorded top activity to the router, which may be null. Every callback
     * except paused, resumed and save-instance-state emits on these subjects, so this must run
     * before such callbacks fire.
     */
    public void initDependencies(PublishSubject<PinCodeAction> pinCodeActionSubject, PublishSubject<AbortRenewEvent> abortRenewEventPublishSubject, PublishSubject<ApplicationVisibilityEvent> appStartedPublishSubject) {
        router.onTopActivityChanged(topActivity);
        this.pinCodeActionSubject = pinCodeActionSubject;
        this.abortRenewEventPublishSubject = abortRenewEventPublishSubject;
        this.appStartedPublishSubject = appStartedPublishSubject;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        numCreated++;
        // The four flags are positional: creation sets the first, resume the second, going to the
        // background the third and the last destroy the fourth.
        appStartedPublishSubject.onNext(new ApplicationVisibilityEvent(true, false, false, false, activity.getClass().getSimpleName()));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        router.onTopActivityChanged(activity);

        // This must be read before topActivity is replaced below, since it asks whether the
        // previous top was the PIN screen in the same task as the one starting now.
        boolean isActivitiesSharedTask = false;
        if(this.topActivity instanceof PinCodeActivity && activity.getTaskId() == this.topActivity.getTaskId()) {
            isActivitiesSharedTask = true;
        }
        topActivity = activity;
        // The first started activity means the app is coming to the foreground, so a timed PIN
        // request is sent with flags for login or splash screens, the share screen, call screens
        // and the shared-task case.
        if (numStarted == 0) {
            PinCodeAction.PinCodeRequestByTime pinCodeRequest = new PinCodeAction.PinCodeRequestByTime (
                    activity instanceof LoginActivity || activity instanceof SplashActivity,
                    activity instanceof ShareWithRelationshipActivity,
                    activity instanceof JitsiActivity || activity instanceof IncomingCallActivity,
                    isActivitiesSharedTask
            );
            pinCodeActionSubject.onNext(pinCodeRequest);
        } else {
            // While the app is already visible, only the share screen triggers a PIN request, with
            // just its share flag set.
            boolean fromShareIntent = activity instanceof ShareWithRelationshipActivity;
            if (fromShareIntent) {
                PinCodeAction.PinCodeRequestByTime pinCodeRequest = new PinCodeAction.PinCodeRequestByTime(
                        false,
                        true,
                        false,
                        isActivitiesSharedTask
                );
                pinCodeActionSubject.onNext(pinCodeRequest);
            }
        }
        // The counter goes up after the check above, so that check sees 0 only for the first
        // activity.
        numStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        router.onTopActivityChanged(activity);
        topActivity = activity;
        appStartedPublishSubject.onNext(new ApplicationVisibilityEvent(false, true, false, false, activity.getClass().getSimpleName()));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // This runs after the paired onActivityStarted, so the count falls back to 0 only when the
        // last visible activity stops.
        numStarted--;
        if (numStarted == 0) {
            // The flag tells whether the PIN screen was the activity in front when the app left
            // the foreground.
            PinCodeAction.AppWentToBackground appWentToBackground = new PinCodeAction.AppWentToBackground(activity instanceof PinCodeActivity);
            pinCodeActionSubject.onNext(appWentToBackground);
            appStartedPublishSubject.onNext(new ApplicationVisibilityEvent(false, false, true, false, activity.getClass().getSimpleName()));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The router is cleared only if the destroyed activity is the current top, so destroying
        // an activity in the background leaves it as it was.
        if (topActivity == activity) {
            topActivity = null;
            router.onTopActivityChanged(null);
        }
        numCreated--;
        if(numCreated == 0) {
            // When no created activity remains, token renewal is aborted and a destroy event is
            // emitted.
            abortRenewEventPublishSubject.onNext(AbortRenewEvent.OBJECT);
            appStartedPublishSubject.onNext(new ApplicationVisibilityEvent(false, false, false, true, activity.getClass().getSimpleName()));
        }
    }
}
