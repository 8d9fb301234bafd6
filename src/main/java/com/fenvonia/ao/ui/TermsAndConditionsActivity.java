package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.fragments.TermsAndConditionsFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link TermsAndConditionsFragment}: reading the terms and conditions from the settings.
 */
public class TermsAndConditionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.msg_terms_and_conditions));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
