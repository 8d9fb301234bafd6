package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.fenvonia.ao.ui.fragments.MyAccountInfoFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link MyAccountInfoFragment}; the fragment sets the title. While the fragment reports
 * unsaved changes (setShowSaveDialog), leaving asks first: the exit flag is set, so the fragment
 * closes the screen once the save it starts has finished.
 */
public class MyAccountInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start. Router finds it in android.R.id.content.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final MyAccountInfoFragment fragment = new MyAccountInfoFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (isShowSaveDialog() && fragment instanceof MyAccountInfoFragment) {
            setShowExitDialog(true);
            ((MyAccountInfoFragment) fragment).showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }
}
