package com.fenvonia.ao.clean_architecture.presentation.call.jitsi;

import android.os.Bundle;

import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link JitsiFragment}: the call screen. The fragment reads "role", "need_recording",
 * "call_id", "rel_id" and "rel_dn", and sets the action bar title.
 */
public class JitsiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final JitsiFragment fragment = new JitsiFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
