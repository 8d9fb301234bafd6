package com.fenvonia.ao.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenvonia.ao.ui.fragments.ItemDetailsFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;

/**
 * activity for hosting fragment showing item details (when item is clicked)
 */
public class ItemDetailsActivity extends BaseActivity{
	private static final String LOG_TAG = "com.fenvonia.ao.ui.ItemDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The title comes from the relationship stored in preferences, not from the intent extras.
        setActionBarTitle(PrefsUtils.getPickedRelationshipName());
		// check if fragment has been already added
		if (null == getSupportFragmentManager().findFragmentById(
				android.R.id.content)) {
			// extract extras from intent
			final Intent intent = getIntent();
			// Without an intent no fragment is added and the screen stays empty.
			if (null != intent) {
				// All intent extras become the fragment arguments.
				final Bundle fragArguments = ActivityUtils
						.intentToFragmentArguments(intent);

				final ItemDetailsFragment fragment = new ItemDetailsFragment();
				fragment.setArguments(fragArguments);

				// add this fragment to activity
				getSupportFragmentManager().beginTransaction()
						.add(android.R.id.content, fragment).commit();
			}
		}
	}


}
