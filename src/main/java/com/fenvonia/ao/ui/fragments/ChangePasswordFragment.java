/*
 * Lets the user change their password from three text fields, enabling a save action only once
 * every field holds non-blank text. Each edit recomputes mIsUserPassChanged and invalidates the
 * options menu, which is rebuilt with the save view enabled from that flag. Tapping save validates
 * the trimmed values, shows progress and calls AOService.updateUserPassword. Success arrives later
 * as a UserPasswordChangedEvent through the event bus subscriber, which calls signOutElsewhere,
 * clears the fields, dismisses progress and finishes the activity.
 */
package com.fenvonia.ao.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.UserPasswordChangedEvent;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import org.greenrobot.eventbus.Subscribe;

public class ChangePasswordFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

	public static final String TAG = ChangePasswordFragment.class.getCanonicalName();

	private EditText mEtCurrentPassword;
	private EditText mEtNewPassword;
	private EditText mEtConfNewPassword;

	/**
	 * True only when all three fields hold non-blank text; onCreateOptionsMenu reads it, so each
	 * change must be followed by a menu rebuild to reach the save view.
	 */
	private boolean mIsUserPassChanged;
	/**
	 * Saved from the last onCreateOptionsMenu so the event handler can reach the save view; null
	 * until the menu is first built.
	 */
	private Menu mMenu;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_change_password , container , false );
		mEtCurrentPassword = (EditText) view.findViewById( R.id.et_current_password );
		mEtNewPassword = (EditText) view.findViewById( R.id.et_new_password );
		mEtConfNewPassword = (EditText) view.findViewById( R.id.et_conf_new_password );
		// The same watcher serves all three fields, so afterTextChanged rechecks every field
		// whichever one changed.
		mEtCurrentPassword.addTextChangedListener( this );
		mEtNewPassword.addTextChangedListener( this );
		mEtConfNewPassword.addTextChangedListener( this );
		return view;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		((BaseActivity) getActivity()).setActionBarTitle( getLocalisedString( R.string.misc_change_password ) );
		setHasOptionsMenu( true );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu , MenuInflater inflater ) {
		super.onCreateOptionsMenu( menu , inflater );
		inflater.inflate( R.menu.menu_save , menu );
		TextView tvSave = (TextView) menu.findItem( R.id.action_save ).getActionView().findViewById( R.id.tv_save );
		mThemeManager.applyThemeTextColor( tvSave );
		tvSave.setOnClickListener( this );
		// The enabled state is fixed when the menu is built; afterTextChanged forces rebuilds to
		// keep it current.
		tvSave.setEnabled( mIsUserPassChanged );
		tvSave.setText( R.string.ac_update_account );
		mMenu = menu;
	}

	@Override
	public void beforeTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {

	}

	@Override
	public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {

	}

	@Override
	public void afterTextChanged( Editable editable ) {

		// Trimming means a field holding only spaces counts as empty, so save stays disabled.
		if ( !TextUtils.isEmpty( mEtCurrentPassword.getText().toString().trim() ) && !TextUtils
				.isEmpty( mEtNewPassword.getText().toString().trim() ) && !TextUtils
				.isEmpty( mEtConfNewPassword.getText().toString().trim() ) ) {
			mIsUserPassChanged = true;
		}
		else {
			mIsUserPassChanged = false;
		}
		// Triggers onCreateOptionsMenu again, which re-applies mIsUserPassChanged to the save
		// view.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onClick( View view ) {

		if ( view.getId() == R.id.tv_save ) {
			updateUserPassword();
		}
	}

	private void updateUserPassword() {

		// The trimmed values are both compared and sent, so leading or trailing spaces never reach
		// the service.
		String newPassword = mEtNewPassword.getText().toString().trim();
		String confNewPassword = mEtConfNewPassword.getText().toString().trim();
		String currentPassword = mEtCurrentPassword.getText().toString().trim();
		ActivityUtils.hideKeyboard( getActivity() );
		// Order matters: a matching, different new password is submitted; otherwise equality with
		// the current password is reported first. Example: current "a", new "b", confirmation "c"
		// gives only the mismatch error.
		if ( newPassword.equals( confNewPassword ) && !newPassword.equals( currentPassword ) ) {
			mEtConfNewPassword.setError( null );
			// Progress stays visible until onUserPasswordChanged dismisses it.
			ProgressManager.show( getActivity() );
			AOService.updateUserPassword( getContext() , PrefsUtils.getSystemUserName() , PrefsUtils
					.getUserAuthToken() , currentPassword , newPassword , null );
		}
		else if ( newPassword.equals( currentPassword ) ) {
			mEtConfNewPassword.setError( getLocalisedString( R.string.n_account_change_pass_same_values ) );
			mEtNewPassword.setError( getLocalisedString( R.string.n_account_change_pass_same_values ) );

		}
		else {
			mEtConfNewPassword.setError( getLocalisedString( R.string.ac_passwords_do_not_match ) );
		}
	}

	@Subscribe
	public void onUserPasswordChanged( UserPasswordChangedEvent event ) {

		signOutElsewhere( getContext() , LogoutType.S , LogoutReason.PW );
		mEtNewPassword.setText( null );
		mEtCurrentPassword.setText( null );
		mEtConfNewPassword.setText( null );
		ProgressManager.dismiss();
		getActivity().finish();
		mIsUserPassChanged = false;
		// Takes the first menu item as the save action, relying on mMenu having been set by
		// onCreateOptionsMenu.
		View tvSave = mMenu.getItem( 0 ).getActionView().findViewById( R.id.tv_save );
		tvSave.setEnabled( mIsUserPassChanged );
		AoToast.makeText( getActivity() , R.string.ac_password_changed , Toast.LENGTH_SHORT ).show();
	}

	@Override
	public boolean isSupportingInternetStateBar() {
		return true;
	}

	@Override
	public void applyTheme( GetCompanyThemeResult themeResult ) {

	}

}
