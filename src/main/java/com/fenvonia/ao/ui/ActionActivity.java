package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts the fragment whose class name it gets as "ACTION_CLASS_NAME" (RecordVoiceFragment), with
 * the Intent extras as its arguments. The fragment sets the result when it was started for one.
 */
public class ActionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("ACTION_CLASS_NAME"),
                    ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
