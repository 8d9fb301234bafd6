package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.fragments.ForgotPasswordFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link ForgotPasswordFragment}: the request for a password reset link.
 */
public class ForgotPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.st_ao_forgot_pwd));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final ForgotPasswordFragment fragment = new ForgotPasswordFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
