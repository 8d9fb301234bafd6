package com.fenvonia.ao.clean_architecture.presentation.change_pin;

import android.os.Bundle;

import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link ChangePinFragment}: changing the user's PIN; the fragment sets the title.
 */
public class ChangePinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final ChangePinFragment fragment = new ChangePinFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
