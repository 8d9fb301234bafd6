package com.fenvonia.ao.clean_architecture.presentation.account_activity;

import android.os.Bundle;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link AccountActivityFragment}: the account activity list.
 */
public class AccountActivityInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.n_account_activity));

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final AccountActivityFragment fragment = new AccountActivityFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
