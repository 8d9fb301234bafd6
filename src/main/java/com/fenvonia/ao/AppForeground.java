package com.fenvonia.ao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground, from the activity lifecycle. The app counts as in
 * the background once no activity has been resumed for a short moment, so moving from one
 * activity to the next is not reported. When a screen opens another app for a result (a picker or
 * the camera), that trip out does not count as going to the background.
 */
public class AppForeground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static final long CHECK_DELAY_MS = 500;

    private static AppForeground sInstance;
    private static Application sApplication;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    private boolean mForeground;
    private boolean mPaused = true;
    private boolean mOpenActivityForResult;
    private Runnable mCheck;

    /**
     * Registers one instance per Application; calling it again with the same Application returns
     * that instance.
     */
    public static synchronized AppForeground init(Application application) {
        if (sInstance == null || sApplication != application) {
            sInstance = new AppForeground();
            sApplication = application;
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static AppForeground get(Context context) {
        return init((Application) context.getApplicationContext());
    }

    public boolean isForeground() {
        return mForeground;
    }

    public boolean isBackground() {
        return !mForeground;
    }

    /**
     * True while no activity of the app is resumed.
     */
    public boolean isAppPaused() {
        return mPaused;
    }

    public void setOpenActivityForResult(boolean openActivityForResult) {
        mOpenActivityForResult = openActivityForResult;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        mOpenActivityForResult = false;
        boolean wasBackground = !mForeground;
        mForeground = true;

        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
            mCheck = null;
        }

        if (wasBackground) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;

        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }
        mHandler.postDelayed(mCheck = new Runnable() {
            @Override
            public void run() {
                mCheck = null;
                if (mForeground && mPaused && !mOpenActivityForResult) {
                    mForeground = false;
                    for (Listener listener : mListeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY_MS);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
