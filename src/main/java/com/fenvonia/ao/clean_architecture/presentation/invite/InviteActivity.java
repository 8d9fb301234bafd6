/*
 * Hosts the invite screen by placing a DeprecatedInviteFragment in the activity's content view,
 * passing along the invite type from the launching intent.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.os.Bundle;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.DeprecatedInviteFragment;

public class InviteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.st_ao_nav_btn_office_tools_text));

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if(savedInstanceState == null){
            final DeprecatedInviteFragment inviteFragment = new DeprecatedInviteFragment();
            Bundle args = new Bundle();
            // Falls back to TYPE_INVITE_CONTACTS when the intent carries no ARG_INVITE_TYPE extra.
            args.putInt("ARG_INVITE_TYPE", getIntent().getIntExtra("ARG_INVITE_TYPE",
                    DeprecatedInviteFragment.TYPE_INVITE_CONTACTS));
            inviteFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, inviteFragment)
                    .commit();
        }
    }
}
