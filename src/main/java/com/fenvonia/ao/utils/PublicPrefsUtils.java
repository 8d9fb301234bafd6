/*
 * Stores a "user has registered" flag in the shared preferences file "PUBLIC_PREFERENCES".
 * initialize must run with the Application before any other method; otherwise getPrefs
 * dereferences a null sContext.
 */
package com.fenvonia.ao.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class PublicPrefsUtils {

    private static final String TAG = "PublicPrefsUtils";
    private static final String KEY_USER_FIRST_LOGIN = "KEY_USER_FIRST_LOGIN";

    private static WeakReference<Application> sContext;

    public static void initialize(Application ctx) {
        sContext = new WeakReference<>(ctx);
    }


    protected static SharedPreferences getPrefs() {
        return sContext.get().getSharedPreferences("PUBLIC_PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in this preferences file, including the registration flag.
     */
    public static void clearUserPrefs() {
        getPrefs()
                .edit()
                .clear()
                .apply();
    }

    public static void setUserRegistered() {
        getPrefs()
                .edit()
                .putBoolean(KEY_USER_FIRST_LOGIN, true)
                .apply();
    }

    /**
     * Reads false until setUserRegistered has been called, and again after clearUserPrefs.
     */
    public static boolean isUserAlreadyWasRegistered() {
        return getPrefs().getBoolean(KEY_USER_FIRST_LOGIN, false);
    }
}
