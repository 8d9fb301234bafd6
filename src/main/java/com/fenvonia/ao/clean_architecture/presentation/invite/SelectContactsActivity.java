/*
 * Hosts the contact-selection flow. On creation it builds an InviteComponent from the application
 * component, injects itself and titles the action bar by the contact source type in the launching
 * intent's extras. On first creation only, it adds an InviteContactsFragment to the content area
 * with those same extras as its arguments.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.os.Bundle;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.di.component.invite.InviteComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteModule;
import com.fenvonia.ao.ui.BaseActivity;

public class SelectContactsActivity extends BaseActivity {
	/**
	 * Set in onCreate and exposed through getComponent; null until onCreate has run.
	 */
	private InviteComponent mComponent;
	
	public InviteComponent getComponent() {
		return mComponent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The component is built and injection is done before super.onCreate, so injected fields
		// are already set when the base class's onCreate runs.
		mComponent = ((AOApplication) getApplication()).getApplicationComponent()
				.plusInviteComponent(new InviteModule());
		mComponent.inject(this);
		
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		if ((InviteContactSourceType) bundle.getSerializable("ARG_INVITE_CONTACT_TYPE")
				== InviteContactSourceType.RELATIONS) {
			setActionBarTitle(getString(R.string.n_select_channels));
		} else {
			setActionBarTitle(getString(R.string.misc_select_contacts));
		}
		
		// On recreation the fragment manager restores the existing fragment, so adding another
		// here would stack a duplicate on top.
		if (savedInstanceState == null) {
			InviteContactsFragment fragment = new InviteContactsFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment)
					.commit();
		}
	}
}
