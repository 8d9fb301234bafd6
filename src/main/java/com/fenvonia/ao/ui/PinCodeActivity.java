package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvonia.ao.ui.fragments.PinCodeFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link PinCodeFragment}. The fragment reads "ARG_SET_NEW_PIN_FLAG", "ARG_IS_LOGIN_FLOW",
 * "ARG_PIN_AFTER_401" and "ARG_IS_SHARE_FLOW" from the Intent extras.
 */
public class PinCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final PinCodeFragment fragment = new PinCodeFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Back acts as the screen's cancel button, so the PIN cannot be skipped: the presenter asks
     * for confirmation, or closes the share flow.
     */
    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof PinCodeFragment) {
            ((PinCodeFragment) fragment).onPinCanceled();
        } else {
            super.onBackPressed();
        }
    }
}
