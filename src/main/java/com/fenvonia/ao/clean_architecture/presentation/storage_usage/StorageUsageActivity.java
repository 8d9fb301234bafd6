/*
 * Screen that sets the action bar title and hosts a single StorageUsageFragment in the content
 * area.
 */
package com.fenvonia.ao.clean_architecture.presentation.storage_usage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.BaseActivity;

/**
 * <p>
 * Class, which represent screen for displaying storage usage.
 */

public class StorageUsageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.storage_usage_250t));
        Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The fragment is added only when none exists, so after re-creation the restored fragment
        // is kept instead of a second one being added.
        if (f == null) {
            StorageUsageFragment storageUsage = new StorageUsageFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, storageUsage).commit();
        }
    }
}
