package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.ui.fragments.PlayerFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link PlayerFragment}, which plays the stream passed as "_uri" and names it
 * "ARG_FILE_NAME"; that name is the title.
 */
public class PlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getIntent().getStringExtra("ARG_FILE_NAME"));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final PlayerFragment fragment = new PlayerFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
