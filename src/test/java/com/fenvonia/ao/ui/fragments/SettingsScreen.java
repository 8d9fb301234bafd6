package com.fenvonia.ao.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.MainActivity;

/** Opens the settings of My Area as a user does: log in, third tab, "settings". */
public final class SettingsScreen {

    private SettingsScreen() {
    }

    public static SettingsFragment open(String userName, String password) {
        MainActivity main = AppHost.login(userName, password);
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
