package com.fenvonia.ao.ui;

import android.os.Bundle;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.fragments.ManagedUsersFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link ManagedUsersFragment}: the list of users the user manages.
 */
public class ManagedUsersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.ac_users));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final ManagedUsersFragment fragment = new ManagedUsersFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
