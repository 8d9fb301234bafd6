package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link VaultFragment}, which sets up the action bar. Back goes to the fragment, which
 * steps up one folder and closes the screen from the root.
 */
public class VaultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. Router finds it in android.R.id.content.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final VaultFragment fragment = new VaultFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(fragment instanceof VaultFragment) || !((VaultFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
