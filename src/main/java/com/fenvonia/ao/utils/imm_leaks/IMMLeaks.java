/*
 * Below Android 7.0, registers once per process an activity callback that, when an activity is
 * destroyed, makes the input method manager let go of a view belonging to that activity. When
 * installed, it looks up by reflection the manager's mServedView and mNextServedView fields, its
 * mH field and its finishInputLocked method, and registers nothing if any of them is missing. On
 * each destroy, the callback holds the monitor taken from mH, reads both views and finishes input
 * when either one belongs to the activity. belongsTo decides that by walking the view's chain of
 * context wrappers.
 */
package com.fenvonia.ao.utils.imm_leaks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Before Android 7.0 the InputMethodManager keeps a reference to the last focused view, and with
 * it the whole destroyed activity. When an activity is destroyed, this lets the manager drop a
 * view that belongs to it. On later versions the framework does it itself and nothing is done.
 */
public class IMMLeaks {

    private static final String TAG = "IMMLeaks";

    /**
     * Set before the reflective lookup, so a lookup that fails is not tried again on later calls
     * either.
     */
    private static boolean sInstalled;

    /**
     * Safe to call from every activity; the fix is installed once per process.
     */
    public static synchronized void fixFocusedViewLeak(Application application) {
        // The method is synchronized, so this check and the set below cannot interleave, and
        // concurrent calls register at most one callback.
        if (sInstalled || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }
        sInstalled = true;

        final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Field servedViewField;
        final Field nextServedViewField;
        final Field lockField;
        final Method finishInputLockedMethod;
        try {
            servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
            servedViewField.setAccessible(true);
            nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
            nextServedViewField.setAccessible(true);
            lockField = InputMethodManager.class.getDeclaredField("mH");
            lockField.setAccessible(true);
            // No parameter types are given, so only the overload that takes no arguments matches.
            finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
            finishInputLockedMethod.setAccessible(true);
        } catch (NoSuchFieldException | NoSuchMethodException e) {
            Log.w(TAG, "InputMethodManager fields not found, leak fix not installed: " + e);
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    Object lock = lockField.get(imm);
                    // The value read from mH is the monitor; when it is null, the manager object
                    // is used instead.
                    synchronized (lock != null ? lock : imm) {
                        View servedView = (View) servedViewField.get(imm);
                        View nextServedView = (View) nextServedViewField.get(imm);
                        if (belongsTo(servedView, activity) || belongsTo(nextServedView, activity)) {
                            finishInputLockedMethod.invoke(imm);
                            // Both views are read before the invoke. The next served view is
                            // cleared only when it belongs to the dying activity; one that belongs
                            // to another activity is kept.
                            if (belongsTo(nextServedView, activity)) {
                                nextServedViewField.set(imm, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Every reflective failure (access, invocation or cast) is only logged, so a
                    // destroy never throws out of this callback.
                    Log.w(TAG, "Could not release the focused view: " + e);
                }
            }

            // The interface requires these methods; only destruction matters here.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * A null view belongs to no activity.
     */
    private static boolean belongsTo(View view, Activity activity) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        // The activity is itself a ContextWrapper, so it is compared before the walk moves past
        // it. For example, a view inflated with a theme wrapper around the activity fails the
        // first comparison and matches on its base. The walk ends at the first context that is not
        // a wrapper.
        while (context instanceof ContextWrapper) {
            if (context == activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
