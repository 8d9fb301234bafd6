/*
 * Builds the settings screen and routes its rows to other screens, sign-out confirmations and
 * invite screens. onCreateView finds the rows, wires clicks to onClick, and then calls applyTheme,
 * which styles every row and calls applyUserRights to hide rows the current user may not use.
 * Sign-out choices open AlertDialogFragment instances whose target is this fragment, so each
 * answer comes back through onActivityResult under its request code. Event-bus subscribers finish
 * the flow: they dismiss the progress indicator, run the app-wide logout, or show an info dialog.
 * A cursor loader reads the current user's row, and the storage permission grant is recorded by
 * permissionGranted and acted on later in onResume through mPermissionRequest.
 */
package com.fenvonia.ao.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.AccountActivityInfoActivity;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.feedback.FeedbackActivity;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteActivity;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.OfflineFilesActivity;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.StorageUsageActivity;
import com.fenvonia.ao.clean_architecture.presentation.tutorial.TutorialActivity;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.LogoutElsewhereSentEvent;
import com.fenvonia.ao.eventbus.userevents.UserLogoutEvent;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.ManagedRelationshipsActivity;
import com.fenvonia.ao.ui.ManagedUsersActivity;
import com.fenvonia.ao.ui.MyAccountInfoActivity;
import com.fenvonia.ao.ui.NotificationsSettingsActivity;
import com.fenvonia.ao.ui.PreferencesActivity;
import com.fenvonia.ao.ui.TermsAndConditionsActivity;
import com.fenvonia.ao.ui.ThemeSettingsActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.ValidationHelper;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * The view callbacks at the end of the class (showErrorMessage through showSucceededMessage) are
 * empty, so no error or loading state reaches this screen through them.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor>, BasePermissionView {

	private static final String TAG = "SettingsFragment";

	private View mRoot;
	private LinearLayout mLlNewContacts;
	private LinearLayout mLlNewGroup;
	/**
	 * Set by initAccountData from the loader's cursor, and replaced by "" when the column is null
	 * or no row was read.
	 */
	private String mSystemEmailAddressValue;
	private String mPersonalNameValue;
	private LinearLayout mLlLogoutElseWereSoft;
	private TextView mTvLogoutElseWere;
	private LinearLayout mLlUsers;
	private LinearLayout mLlTutorial;
	private LinearLayout mLlRelationships;
	/**
	 * A value of 0 means no grant is pending. permissionGranted sets it to a request code, and
	 * permissionGrantedOnResume acts on it and sets it back to 0.
	 */
	private int mPermissionRequest;
	private TextView mTvVersion;

	@Override
	protected boolean isChildInfluenceOnShownTimes() {
		return false;
	}

	@Override
	protected int getAppVersionCheckPeriod() {
		return 0;
	}

	@Override
	public Context context() {
		// getActivity() returns null while the fragment is not attached, so callers get null at
		// those times.
		return getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Keeps the soft keyboard hidden while this screen is shown.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mRoot = inflater.inflate(R.layout.fragment_settings, container, false);

		LinearLayout llTerms = (LinearLayout) mRoot
				.findViewById(R.id.ll_terms);

		LinearLayout llFeedback = (LinearLayout) mRoot
				.findViewById(R.id.ll_feedback);

		LinearLayout llLogOutElseWere = (LinearLayout) mRoot
				.findViewById(R.id.ll_log_out_elsewhere);

		LinearLayout llMyAccount = (LinearLayout) mRoot
				.findViewById(R.id.ll_my_account);

		LinearLayout llAccountActivity = (LinearLayout) mRoot
				.findViewById(R.id.ll_account_activity);

		LinearLayout llStorageUsage = (LinearLayout) mRoot
				.findViewById(R.id.ll_storage_usage);

		LinearLayout llManagedOfflineFiles = (LinearLayout) mRoot
				.findViewById(R.id.ll_managed_offline_files);

		mLlNewContacts = (LinearLayout) mRoot
				.findViewById(R.id.ll_new_contacts);
		mLlNewGroup = (LinearLayout) mRoot.findViewById(R.id.ll_new_group);
		mLlRelationships = (LinearLayout) mRoot
				.findViewById(R.id.ll_relationships);
		mLlTutorial = (LinearLayout) mRoot.findViewById(R.id.ll_tutorial);
		mLlUsers = (LinearLayout) mRoot.findViewById(R.id.ll_users);
		mTvLogoutElseWere = (TextView) mRoot.findViewById(R.id.tv_log_out_elsewhere);
		mLlLogoutElseWereSoft = (LinearLayout) mRoot.findViewById(R.id.ll_log_out_elsewhere_soft);
		mTvVersion = (TextView) mRoot.findViewById(R.id.tv_app_version);
		// These four rows are only looked up to set a listener. applyTheme sets the same listener
		// again on every visible row.
		mRoot.findViewById(R.id.ll_notification_settings).setOnClickListener(this);
		mRoot.findViewById(R.id.ll_preferences).setOnClickListener(this);
		mRoot.findViewById(R.id.ll_theme).setOnClickListener(this);
		mRoot.findViewById(R.id.ll_log_out).setOnClickListener(this);
		llMyAccount.setOnClickListener(this);
		mLlRelationships.setOnClickListener(this);
		llTerms.setOnClickListener(this);
		llFeedback.setOnClickListener(this);
		llAccountActivity.setOnClickListener(this);
		mLlTutorial.setOnClickListener(this);
		mLlUsers.setOnClickListener(this);

		mLlNewContacts.setOnClickListener(this);
		mLlNewGroup.setOnClickListener(this);

		mLlLogoutElseWereSoft.setOnClickListener(this);
		llLogOutElseWere.setOnClickListener(this);

		llManagedOfflineFiles.setOnClickListener(this);
		llStorageUsage.setOnClickListener(this);

		// applyTheme ends with applyUserRights (see there).
		applyTheme(null);

		return mRoot;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cleared here so that onResume does not act on a request left over from an earlier
		// instance.
		mPermissionRequest = 0;
		setVersionCode();
		// Loader id 0 with this fragment as callbacks. LoaderManager reuses an existing loader
		// with the same id, for example after a configuration change.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dialog request codes arrive here because showSimpleAlertDialog and
		// onSignoutElsewhereEventSent make this fragment the dialog's target.
		switch (requestCode) {
			case ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT:
				// Any other result, such as cancel, leaves the user signed in.
				if (resultCode == AlertDialogFragment.RESULT_OK) {
					logout();
				}
				break;

			// Code 22 sends the sign-out that the dialog asked about: hard (H) with the new-device
			// flag, soft (S) without it.
			case ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE:
				if (resultCode == AlertDialogFragment.RESULT_OK) {
					signOutElsewhere(getContext(), mUserController.isReqCodeNewDeviceFlag() ? LogoutType.H : LogoutType.S, LogoutReason.UA);
					// The indicator is dismissed by onSignoutElsewhereEventSent for reason UA, or
					// by onNetworkConnectionError.
					ProgressManager.show(getActivity());
				}
				break;

			case ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_SOFT:
				if (resultCode == AlertDialogFragment.RESULT_OK) {
					signOutElsewhere(getContext(), LogoutType.S, LogoutReason.UA);
					ProgressManager.show(getActivity());
				}
				break;

			case ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_INFO:
				// signed-out-elsewhere info dialog closed, nothing to do
				break;

			case 33:
				// Button 1 sends an H sign-out, button 2 sends an S sign-out, and any other value
				// sends nothing. The progress indicator is shown in every case.
				switch (data.getIntExtra("ARG_LOGOUT_DIALOG_BUTTON", 0)) {

					case 1:
						signOutElsewhere(getContext(), LogoutType.H, LogoutReason.UA);
						break;

					case 2:
						signOutElsewhere(getContext(), LogoutType.S, LogoutReason.UA);
						break;

					default:
						break;
				}
				ProgressManager.show(getActivity());
				break;
			default:
				// Request codes this screen does not handle go to BaseFragment.
				super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Opening a screen from a permission grant waits until the fragment is resumed.
		// permissionGranted only records the request.
		if (mPermissionRequest != 0) {
			permissionGrantedOnResume();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ll_notification_settings:
				Intent intentSettings = new Intent(getActivity(),
						NotificationsSettingsActivity.class);
				startActivity(intentSettings);
				break;

			case R.id.ll_theme:
				startActivity(new Intent(getActivity(),
					ThemeSettingsActivity.class));
				break;

			case R.id.ll_preferences:
				Intent intentPrefs = new Intent(getActivity(),
						PreferencesActivity.class);
				startActivity(intentPrefs);
				break;

			case R.id.ll_log_out:
				showSimpleAlertDialog(getLocalisedString(R.string.st_sign_out),
						getLocalisedString(R.string.misc_to_log_out),
						R.string.misc_sign_out, R.string.misc_cancel,
						ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT);
				break;

			case R.id.ll_log_out_elsewhere:
				String title = "";
				String msg =  "";
				// The text follows the same flag that onActivityResult uses to pick H or S. With
				// the flag set, the message joins three localised strings with spaces. Without it,
				// the message joins two.
				if (mUserController.isReqCodeNewDeviceFlag()) {
					title = getLocalisedString(R.string.st_sign_out_elsewhere_hard);
					msg = getLocalisedString(R.string.hard_sign_out_question) + " " + getLocalisedString(R.string.sign_out_elsewhere_1) + " "
							+ getLocalisedString(R.string.sign_out_elsewhere_2);

				} else {
					title = getLocalisedString(R.string.st_sign_out_elsewhere);
					msg = getLocalisedString(R.string.soft_sign_out_question) + " " + getLocalisedString(R.string.sign_out_elsewhere_1);
				}
				showSimpleAlertDialog(title,
						msg,
						R.string.misc_sign_out,
						R.string.misc_cancel,
						ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE);

				break;

			case R.id.ll_log_out_elsewhere_soft:
				String msg1 =  getLocalisedString(R.string.sign_out_elsewhere_1);
				showSimpleAlertDialog(getLocalisedString(R.string.st_sign_out_elsewhere),
						msg1,
						R.string.misc_sign_out,
						R.string.misc_cancel,
						ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_SOFT);
				break;

			case R.id.ll_my_account:
				Intent intentMyAccount = new Intent(getActivity(),
						MyAccountInfoActivity.class);
				startActivity(intentMyAccount);
				break;

			case R.id.ll_managed_offline_files:
				// If the permission is already granted, the offline-files screen opens now.
				// Otherwise it opens after permissionGranted(1016) and the next onResume.
				if (isPermissionGranted(1016)) {
					displayManagedOfflineFiles();
				} else {
					requestPermission(1016);
				}
				break;

			case R.id.ll_storage_usage:
				Intent intentStorageUsage = new Intent(getActivity(),
					StorageUsageActivity.class);
				startActivity(intentStorageUsage);
				break;

			case R.id.ll_account_activity:
				Intent intentAccountActivity = new Intent(getActivity(),
					AccountActivityInfoActivity.class);
				startActivity(intentAccountActivity);
				break;

			case R.id.ll_relationships:
				Intent intentRelationShip = new Intent(getActivity(),
						ManagedRelationshipsActivity.class);
				startActivity(intentRelationShip);
				break;

			case R.id.ll_tutorial:
				Intent intentTutorial = new Intent(getActivity(),
						TutorialActivity.class);
				startActivity(intentTutorial);
				break;

			case R.id.ll_users:
				Intent intentUsers = new Intent(getActivity(),
						ManagedUsersActivity.class);
				startActivity(intentUsers);
				break;

			case R.id.ll_terms:
				Intent intentTerms = new Intent(getActivity(),
						TermsAndConditionsActivity.class);
				startActivity(intentTerms);
				break;

			case R.id.ll_feedback:

				Intent intentFeedPack = new Intent(getActivity(),
						FeedbackActivity.class);
				startActivity(intentFeedPack);
				break;
			case R.id.ll_new_contacts:
				// The invite type travels to InviteActivity as the "ARG_INVITE_TYPE" extra.
				showInviteScreen(DeprecatedInviteFragment.TYPE_INVITE_CONTACTS);
				break;

			case R.id.ll_new_group:
				showInviteScreen(DeprecatedInviteFragment.TYPE_INVITE_GROUP);
				break;
			default:
				break;
		}
	}

	private void displayManagedOfflineFiles() {
		Intent intentManagedOfflineFiles = new Intent(getActivity(),
				OfflineFilesActivity.class);
		startActivity(intentManagedOfflineFiles);
	}

	/**
	 * The message is left out when it is null or empty, because TextUtils.isEmpty treats both the
	 * same. The requestCode becomes the target request code that onActivityResult switches on.
	 */
	private void showSimpleAlertDialog(@NonNull String title, @Nullable String message, @StringRes int positiveButtonMessage, @StringRes int negativeButtonMessage, int requestCode) {
		DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
		builder.setTitle(title)
			.setPositiveButtonMessage(positiveButtonMessage)
			.setNegativeButtonMessage(negativeButtonMessage);
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}

		AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
		alertDialogFragment.setArguments(builder.getArguments());
		alertDialogFragment.setTargetFragment(this, requestCode);
		alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
	}

	@Override
	public void applyUserRights() {
		super.applyUserRights();
		// The base class applies its rights first, and then this screen hides its own rows.
		applyUserRight();
	}

	/**
	 * This method only ever hides rows and never shows them, so it depends on applyTheme having
	 * made rows visible first. Example: canManageAccounts true, canCreateRelation false and
	 * canCreateUser true leaves Users shown and Relationships hidden.
	 */
	private void applyUserRight() {

		if (!mUserController.canSendInvitation()) {
			mLlNewContacts.setVisibility(View.GONE);
			mLlNewGroup.setVisibility(View.GONE);
		}

		if (!mUserController.canManageAccounts()) {
			mLlRelationships.setVisibility(View.GONE);
			mLlUsers.setVisibility(View.GONE);
		}

		// A scope equal to "N" hides Relationships even when canCreateRelation is true.
		if (!mUserController.canCreateRelation() || mUserController.getCreateRelUserScope().equals("N")) {
			mLlRelationships.setVisibility(View.GONE);
		}

		if (!mUserController.canCreateUser()) {
			mLlUsers.setVisibility(View.GONE);
		}

		if (!mUserController.isPersonalCompany()) {
			mLlTutorial.setVisibility(View.GONE);

		}
		// Without the flag, the separate soft row is hidden. With the flag, the main row is
		// relabelled with the hard title and the soft row stays as a second choice.
		if (!mUserController.isReqCodeNewDeviceFlag()) {
			mLlLogoutElseWereSoft.setVisibility(View.GONE);
		} else {
			mTvLogoutElseWere.setText(getString(R.string.st_sign_out_elsewhere_hard));
		}

		// The notification row is hidden only when all five checks fail. Any single capability
		// keeps it.
		if (!mUserController.canDoSystemCalls()
				&& !mUserController.canRecordVoiceMsg()
				&& mUserController.isVaultAccessTypeNo()
				&& !mUserController.canDoTextChat()
				&& !mUserController.canSendMessage()) {
			mRoot.findViewById(R.id.ll_notification_settings).setVisibility(View.GONE);

		}
	}

	@Override
	public void applyTheme(GetCompanyThemeResult event) {

		// Every row that applyTheme styles and makes visible. A row missing here keeps whatever
		// visibility it had before.
		int[] ids = {
				R.id.ll_new_contacts,
				R.id.ll_new_group,
				R.id.ll_notification_settings,
				R.id.ll_preferences,
				R.id.ll_theme,
				R.id.ll_my_account,
				R.id.ll_relationships,
				R.id.ll_users,
				R.id.ll_log_out,
				R.id.ll_log_out_elsewhere,
				R.id.ll_terms,
				R.id.ll_feedback,
				R.id.ll_tutorial,
				R.id.ll_log_out_elsewhere_soft,
				R.id.ll_managed_offline_files,
				R.id.ll_account_activity,
				R.id.ll_storage_usage};

		// Read once, before the loop, and used only for the theme row.
		String companyAccessTypeValue = AOApplication.getApplication(getActivity()).getUserController()
				.getCompanyAccessType();

		for (int id : ids) {
			// Each id must name a ViewGroup, because the cast here depends on it.
			mThemeManager.applyThemeComplexBtns(false,
					(ViewGroup) mRoot.findViewById(id));

			View view = mRoot.findViewById(id);

			// The theme row is the only row whose visibility depends on the company access type.
			// Every other row is made visible and then left to applyUserRights.
			if (id == R.id.ll_theme) {

				// theme settings are only available for "T" and "F" company access types
				if ("T".equals(companyAccessTypeValue) || "F".equals(companyAccessTypeValue)) {
					view.setVisibility(View.VISIBLE);
					view.setOnClickListener(this);
				} else {
					view.setVisibility(View.GONE);
				}

			} else {
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(this);

			}


		}

		// Order matters: every row except the theme row is VISIBLE now, so applyUserRights must
		// run after it, for a theme result too, or rights-based hiding is undone.
		applyUserRights();
	}

	private void initAccountData(Cursor data) {

		// moveToFirst is only tried on an open cursor.
		if (!data.isClosed()) {
			data.moveToFirst();
		}
		// If the cursor is closed or empty, the values from an earlier load stay, and only nulls
		// are turned into "".
		if (!data.isClosed() && !ValidationHelper.isNullOrEmpty(data)) {
			mPersonalNameValue = data.getString(data
					.getColumnIndex("personal_name"));
			mSystemEmailAddressValue = data
					.getString(data
							.getColumnIndex("system_email"));
		}

		if (mSystemEmailAddressValue == null) {
			mSystemEmailAddressValue = "";
		}
		if (mPersonalNameValue == null) {
			mPersonalNameValue = "";
		}
	}

	private void logout() {

		// The indicator is dismissed in onUserLoggedOut, or in onNetworkConnectionError if the
		// call fails.
		ProgressManager.show(getActivity());

		// The selection argument is "Y" on this path. The network-error path deletes from the same
		// URI with "N".
		getActivity().getContentResolver().delete(
				AoContract.FORCE_CLEAR_PENDING_URI, "Y", null);
		// Pending requests are cancelled before the logout call is queued.
		AOService.cancelAllRequest(getActivity());
		AOService.callLogout(getActivity(), PrefsUtils.getSystemUserName(),
				PrefsUtils.getUserAuthToken());

	}

	/**
	 * A sticky subscription also receives an event posted before this fragment registered.
	 * Removing the event stops it from being delivered again on a later registration.
	 */
	@Subscribe(sticky = true)
	public void onUserLoggedOut(UserLogoutEvent event) {
		BusProvider.getInstance().removeStickyEvent(event);
		ProgressManager.dismiss();

		// The logout is handed to the shared logout executor with a null argument.
		AOApplication.getApplication(getActivity()).getCompatDIModule().getApplicationLogoutExecutor()
				.logoutAfterUserAction(null);

	}

	@Subscribe
	public void onSignoutElsewhereEventSent(LogoutElsewhereSentEvent event) {
		LogoutReason reason = event.getLogoutReason();
		// Only sign-outs with reason UA come from this screen. Others are ignored here and do not
		// dismiss the progress indicator.
		if (reason != LogoutReason.UA) {
			return;
		}

		String msg = "";
		ProgressManager.dismiss();
		DialogArgumentsBuilder dialogArgumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);

		// An S event gets the base message. Any other type adds sign_out_elsewhere_2 only when the
		// new-device flag is set, which matches the hard confirmation text.
		if (event.getLogoutType() == LogoutType.S) {
			msg = getLocalisedString(R.string.msg_sign_out_elsewhere_message);

		} else {
			if(mUserController.isReqCodeNewDeviceFlag()) {
				msg = getLocalisedString(R.string.msg_sign_out_elsewhere_message) + " " + getLocalisedString(R.string.sign_out_elsewhere_2);

			} else {
				msg = getLocalisedString(R.string.msg_sign_out_elsewhere_message);

			}

		}

		dialogArgumentsBuilder
				.setTitle(R.string.msg_sign_out_elsewhere_title)
				.setMessage(msg)
				.setPositiveButtonMessage(R.string.misc_ok);

		AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
		alertDialogFragment.setArguments(dialogArgumentsBuilder.getArguments());
		// The info request code is a no-op in onActivityResult, so closing this dialog does
		// nothing more.
		alertDialogFragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_INFO);
		alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
	}

	private void setVersionCode() {


		PackageInfo packageInfo = null;
		try {
			packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String build = getLocalisedString(R.string.misc_ao_native_build);

			// String.split takes a regex, so Pattern.quote makes "." match a literal dot. In the
			// second segment, "%@" is replaced by versionName. For example, "x.Build %@" with
			// versionName "3.1" gives "Build 3.1".
			String[] strings = build.split(Pattern.quote("."));
			String str = strings[1].replace("%@", packageInfo.versionName);

			mTvVersion.setText(str);

		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the version text is left unchanged.
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The URI is built from the stored system user name, so the loader returns only the
		// current user's row.
		String userSystemName = PrefsUtils.getSystemUserName();
		Uri singleUserUri = AoContract.UsersContract
				.buildUserUri(userSystemName);

		// A null projection returns all columns. initAccountData reads "personal_name" and
		// "system_email" from them.
		return new CursorLoader(getContext(), singleUserUri, null, null, null,
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		initAccountData(data);
		// The cursor is used only inside initAccountData and then closed.
		data.close();

	}

	/**
	 * No cursor reference is kept after onLoadFinished, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	private void showInviteScreen(int inviteType) {
		Intent inviteIntent = new Intent(getActivity(), InviteActivity.class);
		inviteIntent.putExtra("ARG_INVITE_TYPE", inviteType);
		startActivity(inviteIntent);
	}

	@Subscribe
	@Override
	public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
		// The progress indicator from logout or sign-out is dismissed, and the same URI is deleted
		// with "N", where logout used "Y".
		ProgressManager.dismiss();
		getActivity().getContentResolver().delete(AoContract.FORCE_CLEAR_PENDING_URI, "N", null);
	}

	@Override
	public boolean isSupportingInternetStateBar() {
		return true;
	}

	@Override
	public boolean isPermissionGranted(int request) {
		// 1016 is the only recognised request code, and it maps to WRITE_EXTERNAL_STORAGE. Every
		// other code reports false.
		switch (request) {
			case 1016:
				return RequestPermissionHelper.isPermissionGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
			default:
				return false;
		}
	}

	@Override
	public void requestPermission(int request) {
		switch (request) {
			case 1016:
				// Calling the fragment's requestPermissions sends the result to this fragment
				// rather than to the activity.
				requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
						1016);
				break;
			default:
				break;
		}
	}

	/**
	 * This method only records the code. The screen opens in onResume through
	 * permissionGrantedOnResume.
	 */
	public void permissionGranted(int request) {
		mPermissionRequest = request;
	}

	private void permissionGrantedOnResume() {
		switch (mPermissionRequest) {
			case 1016:
				displayManagedOfflineFiles();
				break;
			default:
				break;
		}
		// Resetting to 0 makes each recorded grant open the screen once, even across later
		// resumes.
		mPermissionRequest = 0;
	}

	@Override
	public void showErrorMessage(@NonNull String errorMessage) {

	}

	@Override
	public void showLoading(boolean pullToRefresh) {

	}

	@Override
	public void hideLoading(boolean pullToRefresh) {

	}

	@Override
	public void showNoInternetError() {

	}

	@Override
	public void showUrlNotFoundError() {

	}

	@Override
	public void showSucceededMessage(@NonNull String message) {

	}
}
