package com.fenvonia.ao.clean_architecture.presentation.auth.security_code;

import android.os.Bundle;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link SecurityCodeFragment}: entering a security code, at login or to verify changed
 * account fields. Router starts it from the fragment in android.R.id.content and sets its result.
 */
public class SecurityCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.security_code_misc_security_code));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final SecurityCodeFragment fragment = new SecurityCodeFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
