package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link IncomingCallFragment}. PubnubEventReceiver starts it with "call_id", "rel_id",
 * "sender_dn", "rel_dn" and "meeting_type", which the fragment reads.
 */
public class IncomingCallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final IncomingCallFragment fragment = new IncomingCallFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
