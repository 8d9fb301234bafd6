package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create;

import android.os.Bundle;

import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link VaultVersionedCreateFragment}: uploading a new version with the
 * "ARG_VAULT_VERSIONED_CREATE_ARGUMENTS" it is given. The fragment sets the result for request 62
 * and the action bar.
 */
public class VaultVersionedCreateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. It gets the Intent extras as its arguments.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final VaultVersionedCreateFragment fragment = new VaultVersionedCreateFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
