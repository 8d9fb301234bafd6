package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.ui.fragments.ChangePasswordFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link ChangePasswordFragment}: changing the user's password; the fragment sets the title.
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final ChangePasswordFragment fragment = new ChangePasswordFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
