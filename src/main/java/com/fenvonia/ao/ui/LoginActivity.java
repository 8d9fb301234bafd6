package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.ui.fragments.LoginFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link LoginFragment}. The Intent extras become its arguments: "launch_request_code" from
 * SplashActivity, and the "rel_id", "rel_name", "sender_dn" and "notification_request_code" of a
 * tapped notification, which the fragment hands on to MainActivity.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. Router finds it in android.R.id.content.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final LoginFragment fragment = new LoginFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
