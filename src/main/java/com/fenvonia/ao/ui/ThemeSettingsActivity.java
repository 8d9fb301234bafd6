package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.fragments.ThemeSettingsFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link ThemeSettingsFragment}. While a theme edit is unsaved (setShowSaveDialog), leaving
 * shows the fragment's save dialog, whose result saves or resets the theme and closes the screen.
 */
public class ThemeSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.misc_theme));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final ThemeSettingsFragment fragment = new ThemeSettingsFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (isShowSaveDialog() && fragment instanceof ThemeSettingsFragment) {
            ((ThemeSettingsFragment) fragment).showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }
}
