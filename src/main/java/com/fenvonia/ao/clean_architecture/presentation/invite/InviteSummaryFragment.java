/*
 * Fragment that only inflates the fragment_invite layout into its container and applies nothing
 * for the company theme.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;

public class InviteSummaryFragment extends BaseFragment {

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		return inflater.inflate(R.layout.fragment_invite, container, false);
	}

	@Override
	public void applyTheme(GetCompanyThemeResult themeResult) {

	}
}
