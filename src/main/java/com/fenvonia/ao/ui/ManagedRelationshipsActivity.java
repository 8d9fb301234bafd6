package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.fragments.ManagedRelationshipsFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link ManagedRelationshipsFragment}: the list of relationships the user manages.
 */
public class ManagedRelationshipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.nav_relationships));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final ManagedRelationshipsFragment fragment = new ManagedRelationshipsFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
