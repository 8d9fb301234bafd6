package com.fenvonia.ao.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SplashActivity;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Opens the settings of My Area as a user does: log in, third tab, "settings". */
public final class SettingsScreen {

    private SettingsScreen() {
    }

    /** The stub server of the last open, for tests that take it away. */
    public static StubServer server;

    public static SettingsFragment open(String userName, String password) {
        server = AppHost.server();
        return openOnServer(userName, password);
    }

    /** As open, on the server already started, whose state a test may have set before the login. */
    public static SettingsFragment openOnServer(String userName, String password) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = AppHost.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = AppHost.next(MainActivity.class);
        AppHost.historyLoaded();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppHost.runUntil(() -> main.findViewById(R.id.hrb_my_area_settings) != null);
        ((RadioButton) main.findViewById(R.id.hrb_my_area_settings)).setChecked(true);
        SettingsFragment[] found = new SettingsFragment[1];
        AppHost.runUntil(() -> (found[0] = find(main)) != null && found[0].getView() != null);
        return found[0];
    }

    private static SettingsFragment find(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyAreaFragment) {
                return (SettingsFragment) tab.getChildFragmentManager()
                        .findFragmentByTag(SettingsFragment.class.getSimpleName());
            }
        }
        return null;
    }
}
