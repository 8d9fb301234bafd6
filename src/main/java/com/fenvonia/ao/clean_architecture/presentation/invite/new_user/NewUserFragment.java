/*
 * Form for inviting a new user, or for editing a previously entered one when ARG_EDIT_MODE is set.
 * onCreate injects the presenter and reads the arguments, onViewCreated wires views and listeners,
 * and onActivityCreated fills texts, country codes and any edit data. The save menu item is
 * enabled from presenter validation of a NewUser built from the fields. On save the data is
 * checked again, packed into an InvitedUserInfo inside a result Intent, and the host activity is
 * finished. The text watchers and the menu share mMiSave, which stays null until the options menu
 * is created.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.new_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.NewUserModule;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.ui.fragments.DeprecatedInviteFragment;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueEditText;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.UserController;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class NewUserFragment extends BaseFragment implements NewUserView, View.OnFocusChangeListener {

	/**
	 * Injected in onCreate from a NewUserComponent built on the application component; the
	 * fragment attaches itself as the view right after.
	 */
	@Inject
	NewUserPresenter mPresenter;

	/**
	 * Read from ARG_INVITE_TYPE. It picks the introduction texts and, through
	 * UserController.canShowUserId, decides whether the username field is shown and copied to the
	 * chat id.
	 */
	private int mInviteType;
	/**
	 * When true: mEditUserInfo is read from the arguments, its values prefill the fields, the
	 * country-code picker is hidden, and the mobile number is returned without a prefix.
	 */
	private boolean mEditMode;
	private InvitedUserInfo mEditUserInfo;
	/**
	 * Stays null until onCreateOptionsMenu, and watchers can fire before then, so every use goes
	 * through a null check.
	 */
	private MenuItem mMiSave;
	private HelveticaNeueTextView mTvIntroduction;
	private HelveticaNeueTextView mTvExplanation;
	private FrameLayout mFlCountryCode;
	private Spinner mSpCountryCode;
	private TextInputLayout mTilUsername;
	private UserController mUserController;

	private HelveticaNeueEditText mEtEmail;
	private HelveticaNeueEditText mEtName;
	private HelveticaNeueEditText mEtMobile;
	private HelveticaNeueEditText mEtUserName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AOApplication) getActivity().getApplication()).getApplicationComponent().plusNewUserComponent(new NewUserModule())
				.inject(this);
		mPresenter.attachView(this);
		mInviteType = getArguments().getInt("ARG_INVITE_TYPE");
		mEditMode = getArguments().getBoolean("ARG_EDIT_MODE");
		if (mEditMode) {
			// May still be null if the argument is missing; initViewsForEditMode then leaves the
			// fields empty.
			mEditUserInfo = getArguments().getParcelable("invited_user_info");
		}
		mUserController = AOApplication.getApplication(getActivity()).getUserController();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_new_user, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be found before the listener and visibility steps dereference them.
		findViews(view);
		setListeners();
		setVisibility();
	}

	private void findViews(View view) {
		mEtEmail = view.findViewById(R.id.et_email);
		mEtName = view.findViewById(R.id.et_name);
		mEtMobile = view.findViewById(R.id.et_phone);
		mEtUserName = view.findViewById(R.id.et_username);
		mTvIntroduction = view.findViewById(R.id.tv_new_user_introduction);
		mTvExplanation = view.findViewById(R.id.tv_new_user_explanation);
		mFlCountryCode = view.findViewById(R.id.fl_country_code);
		mTilUsername = view.findViewById(R.id.til_username);
		mSpCountryCode = view.findViewById(R.id.sp_country_code);
	}

	@SuppressWarnings("squid:S2674")
	private void setListeners() {

		mEtEmail.setOnFocusChangeListener(this);
		mEtEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reflects full validation of the form, and save revalidates in onOptionsItemSelected.
				refreshSaveState();
			}
		});

		mEtName.setOnFocusChangeListener(this);

		mEtMobile.setOnFocusChangeListener(this);
		mEtMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any character in the mobile field enables save without full validation;
				// onOptionsItemSelected still asks the presenter before anything is returned.
				setEnabledSaveButton(s.length() > 0);
			}
		});

		mEtMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done only clears focus, which makes onFocusChange hide the keyboard. Returning
				// false leaves the rest of the action to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mEtMobile.clearFocus();
				}
				return false;
			}
		});

		mEtUserName.setOnFocusChangeListener(this);
		mEtUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty username disables the other contact fields
				setEnabledOtherInputFields(s.toString().isEmpty());
				// Example: typing "a" disables email, name, mobile and the country spinner and
				// enables save; clearing the field enables them again and disables save.
				setEnabledSaveButton(s.length() > 0);
			}
		});
	}

	private void setEnabledOtherInputFields(boolean value) {
		// true enables the fields and false disables them; the username field itself is never
		// touched here.
		mEtEmail.setEnabled(value);
		mEtName.setEnabled(value);
		mEtMobile.setEnabled(value);
		mSpCountryCode.setEnabled(value);
	}

	private void setVisibility() {
		// The username input appears only when the controller allows user ids for this invite
		// type, and the explanation appears only for a ChatFOSS company.
		mTilUsername.setVisibility(mUserController.canShowUserId(mInviteType) ? View.VISIBLE : View.GONE);
		mTvExplanation.setVisibility(mUserController.isChatFOSSCompany() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Makes the host call onCreateOptionsMenu, which is where mMiSave first gets a value.
		setHasOptionsMenu(true);
		setText();
		initCountryCodes();
		// Prefilling fires the text watchers. A non-empty stored username therefore disables the
		// other fields, and save-state refreshes are skipped while the menu does not exist yet.
		if (mEditMode) {
			initViewsForEditMode();
		}
	}

	private void setText() {
		// Only the contacts invite type also gets the explanation text. The paragraph tags are
		// stripped because the string is shown as plain text.
		if (mInviteType == DeprecatedInviteFragment.TYPE_INVITE_CONTACTS) {
			mTvIntroduction.setText(getLocalisedString(R.string.inv_introduction)
					.replace("<p>", "")
					.replace("</p>", ""));
			mTvExplanation.setText(getLocalisedString(R.string.inv_explanation));
		} else {
			mTvIntroduction.setText(getLocalisedString(R.string.inv_introduction_g)
					.replace("<p>", "")
					.replace("</p>", ""));
		}
	}

	private void initCountryCodes() {
		// Guards layouts that have no country-code spinner.
		if (mSpCountryCode == null) {
			return;
		}

		HashMap<String, String> hashMap = IOUtils.getHashMapResource(getActivity(), R.xml.map_country_code);

		ArrayList<Pair<String, String>> listCountryCodes = IOUtils.convertStringMapToListForNewUserFragment(hashMap);

		CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(getActivity(), R.layout.view_user_country_code_item, listCountryCodes);
		countryCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpCountryCode.setAdapter(countryCodeAdapter);

		// Selects the first pair whose code equals the SIM country code. If none matches, the
		// spinner keeps its default first entry.
		String currentCountryCode = mPresenter.getSimCountryCode(getContext());
		for (int position = 0; position < listCountryCodes.size(); position++) {
			if (listCountryCodes.get(position).first.equals(currentCountryCode)) {
				mSpCountryCode.setSelection(position);
				break;
			}
		}
	}

	private void initViewsForEditMode() {
		if (mEditUserInfo == null) {
			return;
		}

		mEtEmail.setText(mEditUserInfo.getEmail());
		mEtName.setText(mEditUserInfo.getPersonalName());
		mEtUserName.setText(mEditUserInfo.getUserName());
		mEtMobile.setText(mEditUserInfo.getMobileNumber());

		// Hidden because composeMobile adds no prefix in edit mode, so a selected code would have
		// no effect.
		mFlCountryCode.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_new_user_save, menu);
		mMiSave = menu.findItem(R.id.action_new_user_save);
		// A selector with the theme's disabled and normal colours, so the icon visibly follows the
		// item's enabled state.
		mMiSave.setIcon(Drawing.createDrawableSelector(getActivity(), R.drawable.ic_done, mThemeManager.getColorDisabled(), mThemeManager.getColor()));
		// The first real validation of the form, now that the item exists.
		refreshSaveState();
	}

	private void refreshSaveState() {
		if (mMiSave == null) {
			return;
		}
		// Builds a NewUser from the current trimmed field values and lets the presenter decide
		// whether the form can be saved.
		setEnabledSaveButton(mPresenter.isEnteredDataValid(composeNewUser()));
	}

	private void setEnabledSaveButton(boolean value) {
		if (mMiSave != null) {
			mMiSave.setEnabled(value);
		}
	}

	private static boolean isEditTextEmpty(@NonNull EditText editText) {
		return getTextFromEditText(editText).isEmpty();
	}

	private static String getTextFromEditText(@NonNull EditText editText) {
		// Trimmed, so whitespace-only input counts as empty everywhere.
		return editText.getText().toString().trim();
	}

	@Override
	public boolean isSupportingInternetStateBar() {
		return true;
	}

	@Override
	public Context context() {
		return getActivity();
	}

	@Override
	public void showNoInternetError() {
		// Reuses the internet-state bar that isSupportingInternetStateBar turns on.
		onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
	}

	@Override
	public void showUrlNotFoundError() {
		showUrlNotFoundDialog();
	}

	@Override
	public void applyTheme(GetCompanyThemeResult themeResult) {

	}

	@Override
	public void showErrorMessage(@NonNull String message) {

	}

	@Override
	public void showSucceededMessage(@NonNull String message) {

	}

	@Override
	public void showLoading(boolean argumentUpdate) {

	}

	@Override
	public void hideLoading(boolean argumentUpdate) {

	}

	@Override
	public void setEmailError(@NonNull String errorMessage) {
		mEtEmail.setError(errorMessage);
	}

	@Override
	public void setMobileError(@NonNull String errorMessage) {
		mEtMobile.setError(errorMessage);
	}

	@Override
	public void setUsernameError(@NonNull String errorMessage) {
		mEtUserName.setError(errorMessage);
	}

	@Override
	public void setNameError(@NonNull String errorMessage) {
		mEtName.setError(errorMessage);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for other items lets the host or other fragments handle them.
		if (item.getItemId() != R.id.action_new_user_save) {
			return false;
		}

		NewUser newUser = composeNewUser();

		// Validation is repeated because some watchers enable save only when a field is non-empty.
		// Invalid data leaves the screen open, but the click still counts as handled.
		if (mPresenter.isEnteredDataValid(newUser)) {
			// The result must be set before finish so the caller receives it.
			getActivity().setResult(Activity.RESULT_OK, composeResult());
			ActivityUtils.hideKeyboard(getActivity());
			getActivity().finish();
		}

		return true;
	}

	@NonNull
	private NewUser composeNewUser() {
		return new NewUser(mInviteType, composeEmail(), composeMobile(), getTextFromEditText(mEtUserName), getTextFromEditText(mEtName), mUserController);
	}

	@NonNull
	private Intent composeResult() {
		Intent intent = new Intent();
		intent.putExtra("ARG_EDIT_MODE", mEditMode);
		intent.putExtra("ARG_NEW_INVITED_USER_INFO", getNewUserInfo());
		// In edit mode the untouched original record travels with the new one, so the receiver
		// gets both the old and the new values.
		if (mEditMode) {
			intent.putExtra("invited_user_info", mEditUserInfo);
		}
		return intent;
	}

	@NonNull
	private InvitedUserInfo getNewUserInfo() {
		InvitedUserInfo newUser = new InvitedUserInfo(
				getTextFromEditText(mEtUserName),
				getTextFromEditText(mEtName),
				composeEmail(),
				composeMobile(),
				isNewUser()
		);

		// ChatFOSS invites carry either a username or contact details, never both. Example: with
		// the valid username "jdoe", email, mobile and name are cleared and, if canShowUserId
		// allows it, the chat id becomes "jdoe". Otherwise the username is cleared and the chat id
		// copied from it is null.
		if (((AOApplication) getActivity().getApplication()).getUserController().isChatFOSSCompany()) {
			if (mPresenter.isUsernameValidAndNotEmpty(mEtUserName.getText().toString().trim())) {
				newUser.setEmail(null);
				newUser.setMobileNumber(null);
				newUser.setPersonalName(null);
			} else {
				newUser.setUserName(null);
			}
			mapUsernameToChatFossIdIfNeeded(newUser);
		}

		return newUser;
	}

	@Nullable
	private String composeMobile() {
		String mobileEditTextValue = getTextFromEditText(mEtMobile);

		// New numbers get the selected country code as prefix
		return mobileEditTextValue.isEmpty() || mEditMode ? mobileEditTextValue :
				((Pair<String, String>) mSpCountryCode.getSelectedItem()).first + " " + mobileEditTextValue;
	}

	@Nullable
	private String composeEmail() {
		// Returns the trimmed text, so an empty field gives an empty string rather than null.
		return getTextFromEditText(mEtEmail);
	}

	private boolean isNewUser() {
		// A fresh entry is always new; an edited one keeps the flag of the record being edited.
		return !mEditMode || mEditUserInfo.isNewUser();
	}

	private void mapUsernameToChatFossIdIfNeeded(InvitedUserInfo userInfo) {
		// The chat id is copied from the username, which may already be null, only when user ids
		// are shown for this invite type.
		if (mUserController.canShowUserId(mInviteType)) {
			userInfo.setChatFossId(userInfo.getUserName());
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the four form fields toggle the keyboard; focus changes on other views are ignored.
		switch (view.getId()) {
			case R.id.et_email:
			case R.id.et_name:
			case R.id.et_phone:
			case R.id.et_username:
				changeKeyboardState(hasFocus, view);
		}
	}

	private void changeKeyboardState(boolean hasFocus, View view) {
		if (hasFocus) {
			ActivityUtils.showKeyboard(getContext(), view);
		} else {
			ActivityUtils.hideKeyboard(getContext(), view);
		}
	}
}
