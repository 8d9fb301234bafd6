/*
 * Shows the signed-in user's account fields and sends any edits to AOService. The fields are
 * filled once from a one-shot CursorLoader over the user's provider row. A shared TextWatcher
 * compares the trimmed field text with the snapshot values taken at load time and keeps two dirty
 * flags, which drive the save button and the host activity's save-dialog flag. Saving runs in
 * phases: the username is sent first, and the other details are sent only after
 * UserNameUpdatedEvent arrives. The details update may then ask for security-code verification,
 * and a successful update refetches user info, which re-runs the loader.
 */
package com.fenvonia.ao.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.FieldsToVerify;
import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinActivity;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.UserInfoLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.UserInfoUpdatedEvent;
import com.fenvonia.ao.eventbus.userevents.UserNameUpdatedEvent;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.ChangePasswordActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MyAccountInfoFragment extends BaseFragment implements
        View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, TextWatcher {

    private final String TAG = MyAccountInfoFragment.class.getSimpleName();
    /**
     * True while the trimmed username text differs from mUserName; afterTextChanged recomputes it
     * and a successful username update clears it.
     */
    private boolean isUserNameChanged;
    private EditText mEtUsername;
    private EditText mEtPersonalName;
    private EditText mEtEmail;
    private EditText mEtMobile;
    private EditText mEtRecoveryEmail;
    /**
     * True while any of the four detail fields differs from its snapshot; recomputed on every text
     * change and cleared after a successful details update or reload.
     */
    private boolean isUserInfoChanged;
    private View mChangePassword;
    private View mChangePin;
    /**
     * Snapshot baselines that the watcher compares against. The username comes from PrefsUtils and
     * the rest from the cursor, with null replaced by "".
     */
    private String mUserName;
    private String mPersonalName;
    private String mEmailAddress;
    private String mRecoveryEmail;
    private String mMobileNumber;
    /**
     * Null until onCreateOptionsMenu runs, so enableSaveButton does nothing before the menu
     * exists.
     */
    private Menu mMenu;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_account, container, false);
        mEtUsername = ((EditText) rootView.findViewById(R.id.etv_account_username));
        mEtPersonalName = ((EditText) rootView.findViewById(R.id.etv_account_name));
        mEtEmail = ((EditText) rootView.findViewById(R.id.etv_account_email));
        mEtRecoveryEmail = ((EditText) rootView.findViewById(R.id.etv_recovery_email));
        mEtMobile = ((EditText) rootView.findViewById(R.id.etv_account_mobile));
        // One watcher serves all five fields; afterTextChanged re-checks every field, not just the
        // one that changed.
        mEtPersonalName.addTextChangedListener(this);
        mEtEmail.addTextChangedListener(this);
        mEtRecoveryEmail.addTextChangedListener(this);
        mEtMobile.addTextChangedListener(this);
        mEtUsername.addTextChangedListener(this);

        mChangePassword = rootView.findViewById(R.id.ll_change_pass);
        mChangePassword.setOnClickListener(this);
        mChangePin = rootView.findViewById(R.id.ll_change_pin);
        mChangePin.setOnClickListener(this);
        // The argument is ignored here. Theme colours must be applied before user rights, because
        // applyUserRights overwrites the text colour with the disabled colour; in the reverse
        // order, locked fields would look editable.
        applyTheme(null);
        applyUserRights();

        return rootView;
    }

    /**
     * Sets the themed colour on the two option rows and on all five fields, whether or not they
     * are enabled.
     */
    @Override public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
        mThemeManager.applyThemeComplexBtns(false, (LinearLayout) mChangePassword);
        mThemeManager.applyThemeComplexBtns(false, (LinearLayout) mChangePin);
        mEtPersonalName.setTextColor(mThemeManager.getColor());
        mEtUsername.setTextColor(mThemeManager.getColor());
        mEtEmail.setTextColor(mThemeManager.getColor());
        mEtMobile.setTextColor(mThemeManager.getColor());
        mEtRecoveryEmail.setTextColor(mThemeManager.getColor());
    }

    /**
     * When own-data editing is allowed, only the listed fields are locked; otherwise every field
     * is locked and both option rows are hidden.
     */
    @Override public void applyUserRights() {
        super.applyUserRights();
        // First check whether it is generally allowed or not
        // Then check in which editable fields are not allowed & hide accordingly
        if (mUserController.canEditOwnData()) {
            applyCanEditOwnData();
        } else {
            applyCanNotEditOwnData();
        }
    }

    /**
     * Each code in the non-edit list either disables one field and greys its text and hint, or
     * hides one option row; unknown codes are ignored and a null list locks nothing. The PIN row
     * is also hidden whenever the app does not require a PIN, whatever the list says.
     */
    private void applyCanEditOwnData() {
        ArrayList<String> nonEditFields = mUserController.getNonEditFields();
        if (nonEditFields != null) {
            for (String field : nonEditFields) {
                switch (field) {
                    case "N":
                        mEtPersonalName.setEnabled(false);
                        mEtPersonalName.setTextColor(mThemeManager.getColorDisabled());
                        mEtPersonalName.setHintTextColor(mThemeManager.getColorDisabled());
                        break;

                    case "U":
                        mEtUsername.setEnabled(false);
                        mEtUsername.setTextColor(mThemeManager.getColorDisabled());
                        mEtUsername.setHintTextColor(mThemeManager.getColorDisabled());
                        break;

                    case "E":
                        mEtEmail.setEnabled(false);
                        mEtEmail.setTextColor(mThemeManager.getColorDisabled());
                        mEtEmail.setHintTextColor(mThemeManager.getColorDisabled());
                        break;

                    case "R":
                        mEtRecoveryEmail.setEnabled(false);
                        mEtRecoveryEmail.setTextColor(mThemeManager.getColorDisabled());
                        mEtRecoveryEmail.setHintTextColor(mThemeManager.getColorDisabled());
                        break;

                    case "M":
                        mEtMobile.setEnabled(false);
                        mEtMobile.setTextColor(mThemeManager.getColorDisabled());
                        mEtMobile.setHintTextColor(mThemeManager.getColorDisabled());
                        break;

                    case "I":
                        mChangePin.setVisibility(View.GONE);
                        break;

                    case "P":
                        mChangePassword.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        }
        if (!PrefsUtils.getAppRequirePin()) {
            mChangePin.setVisibility(View.GONE);
        }
    }

    private void applyCanNotEditOwnData() {
        mEtPersonalName.setEnabled(false);
        mEtPersonalName.setTextColor(mThemeManager.getColorDisabled());
        mEtPersonalName.setHintTextColor(mThemeManager.getColorDisabled());
        mEtUsername.setEnabled(false);
        mEtUsername.setTextColor(mThemeManager.getColorDisabled());
        mEtUsername.setHintTextColor(mThemeManager.getColorDisabled());
        mEtEmail.setEnabled(false);
        mEtEmail.setTextColor(mThemeManager.getColorDisabled());
        mEtEmail.setHintTextColor(mThemeManager.getColorDisabled());
        mEtMobile.setEnabled(false);
        mEtMobile.setTextColor(mThemeManager.getColorDisabled());
        mEtMobile.setHintTextColor(mThemeManager.getColorDisabled());
        mEtRecoveryEmail.setEnabled(false);
        mEtRecoveryEmail.setTextColor(mThemeManager.getColorDisabled());
        mEtRecoveryEmail.setHintTextColor(mThemeManager.getColorDisabled());
        mChangePassword.setVisibility(View.GONE);
        mChangePin.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the save action never appears.
        setHasOptionsMenu(true);
        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.ac_my_account));
        // Loader 0 is destroyed after its first result and initialised again by onUserInfoLoaded.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // tv_save is the action view of the save menu item; onCreateOptionsMenu registers this
            // fragment as its click listener.
            case R.id.tv_save:
                updateUser();
                break;

            case R.id.ll_change_pass:
                Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(i);
                break;

            case R.id.ll_change_pin:
                Intent intent = new Intent(getActivity(), ChangePinActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    /**
     * Shows progress, which the event handlers dismiss later. A username change takes priority:
     * its UserNameUpdatedEvent handler sends the details afterwards if they also changed.
     */
    private void updateUser() {
        ProgressManager.show(getActivity());

        String newUserName;
        if (isUserNameChanged) {
            newUserName = mEtUsername.getText().toString().trim();
            // Sends both the old snapshot name and the new trimmed name.
            AOService.updateCompanyUsername(getContext(),
                    PrefsUtils.getSystemUserName(),
                    PrefsUtils.getUserAuthToken(),
                    mUserName,
                    newUserName
            );

            // Must wait until username is updated before updating user info
        } else if (isUserInfoChanged) {
            // Update new user info
            updateUserInfo();
        }
    }

    /**
     * Sends all four trimmed detail values, including any the user left unchanged.
     */
    private void updateUserInfo() {
        String personalName = mEtPersonalName.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        String recoveryEmail= mEtRecoveryEmail.getText().toString().trim();

        AOService.updateUserInfo(getContext(),
                PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(),
                personalName,
                email,
                mobile,
                recoveryEmail, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_save, menu);
        this.mMenu = menu;
        MenuItem item = menu.findItem(R.id.action_save);
        TextView tvSave = (TextView) item.getActionView().findViewById(R.id.tv_save);
        mThemeManager.applyThemeTextColor(tvSave);
        tvSave.setOnClickListener(this);
        tvSave.setText(R.string.ac_update_account);

        // Keeps the button state in line with the dirty flags when the menu is recreated.
        enableSaveButton(isUserInfoChanged || isUserNameChanged);
    }

    /*******
     * Loaders
     *******/
    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The row is looked up by the system user name, while the username field is filled from
        // the login user name in PrefsUtils.
        Uri userUri = AoContract.UsersContract.buildUserUri(PrefsUtils.getSystemUserName());
        return new CursorLoader(getContext(),
                userUri,
                null,
                null,
                null,
                null);
    }

    /**
     * An empty cursor leaves the fields as they are. Destroying the loader stops later provider
     * changes from overwriting edits in progress.
     */
    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data.getCount() > 0) {
            initAccountData(data);
        }
        getLoaderManager().destroyLoader(0);
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override public void afterTextChanged(Editable s) {
        if (! mEtUsername.getText().toString().trim().equals(mUserName)) {
            isUserNameChanged = true;
        } else {
            isUserNameChanged = false;
        }

        // The details count as unchanged only when all four fields match their snapshots.
        if (mEtPersonalName.getText().toString().trim().equals(mPersonalName) &&
                mEtEmail.getText().toString().trim().equals(mEmailAddress) &&
                mEtMobile.getText().toString().trim().equals(mMobileNumber) &&
                mEtRecoveryEmail.getText().toString().trim().equals(mRecoveryEmail)) {
            isUserInfoChanged = false;
        } else {
            isUserInfoChanged = true;
        }

        // The activity flag and the save button are updated together, so both follow the combined
        // dirty state.
        if (isUserInfoChanged || isUserNameChanged) {
            ((BaseActivity) getActivity()).setShowSaveDialog(true);
            enableSaveButton(true);
        } else {
            ((BaseActivity) getActivity()).setShowSaveDialog(false);
            enableSaveButton(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Save changes dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_SAVE:
                // Only the positive button saves; any other result finishes the activity and
                // discards the edits.
                if (resultCode == AlertDialogFragment.RESULT_OK) {// Save
                    updateUser();
                } else {
                    getActivity().finish();
                }
                break;

            // Security code verification
            case ActivityUtils.REQUEST_CODE_SECURITY_CODE:
                // Defers handling to a later message on the current looper instead of running it
                // inside onActivityResult.
                new Handler(Looper.myLooper()).post(
                        () -> handleSecurityCodeResult(resultCode)
                );
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * On success, progress is shown again and the UserInfoLoadedEvent handler dismisses it.
     * reloadUserInfo may already have finished the activity if the exit flag is set.
     */
    private void handleSecurityCodeResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            showSuccessMessage(R.string.ac_account_updated);
            reloadUserInfo();
            ProgressManager.show(getActivity());
        } else {
            showErrorWithoutAction(getLocalisedString(R.string.security_code_accman_may_not_have_updated));
        }
    }

    /**
     * Reads only the first row. Null columns become "" so the watcher's comparison against trimmed
     * text, which is never null, can match; for example, a null email with an empty field gives
     * "".equals("") and stays unchanged.
     */
    private void initAccountData(Cursor data) {
        data.moveToFirst();
        mUserName = PrefsUtils.getLoginUserName();
        mPersonalName = data.getString(data.getColumnIndex("personal_name"));
        mEmailAddress = data.getString(data.getColumnIndex("email"));
        mRecoveryEmail = data.getString(data.getColumnIndex("second_email"));
        mMobileNumber = data.getString(data.getColumnIndex("phone_numbers"));

        if (mPersonalName == null) {
            mPersonalName = "";
        }

        if (mEmailAddress == null) {
            mEmailAddress = "";
        }

        if (mRecoveryEmail == null) {
            mRecoveryEmail = "";
        }

        if (mMobileNumber == null) {
            mMobileNumber = "";
        }

        // Each setText fires afterTextChanged. All snapshots are assigned before the first call,
        // so after the last setText every field matches and both flags end up false.
        mEtPersonalName.setText(mPersonalName);
        mEtEmail.setText(mEmailAddress);
        mEtRecoveryEmail.setText(mRecoveryEmail);
        mEtMobile.setText(mMobileNumber);
        mEtUsername.setText(mUserName);
    }

    /**
     * Takes the current field text as the new username baseline and stores it as the login name,
     * then calls signOutElsewhere. If the details are also dirty, progress stays up for the second
     * request; otherwise the save state is reset, and the activity finishes when its exit-dialog
     * flag is set.
     */
    @Subscribe
    public void onUserNameUpdated(UserNameUpdatedEvent event) {
        mUserName = mEtUsername.getText().toString().trim();
        PrefsUtils.setLoginUserName(mUserName);
        isUserNameChanged = false;

        showSuccessMessage(R.string.n_pref_ao_username_updated);
        signOutElsewhere(getContext(), LogoutType.S, LogoutReason.UN);

        // Update other user info if changed
        if (isUserInfoChanged) {
            updateUserInfo();
        } else {
            ((BaseActivity) getActivity()).setShowSaveDialog(false);
            enableSaveButton(false);
            ProgressManager.dismiss();

            if (((BaseActivity) getActivity()).isShowExitDialog()) {
                getActivity().finish();
            }
        }
    }

    /**
     * A non-empty verification list stops the flow here, and onActivityResult handles the
     * REQUEST_CODE_SECURITY_CODE result. Otherwise, progress is left for onUserInfoLoaded to
     * dismiss after the reload.
     */
    @Subscribe public void onUserInfoUpdated(UserInfoUpdatedEvent event) {
        FieldsToVerify fieldsToVerify = event.fieldsToVerify;
        if (! fieldsToVerify.getFields().isEmpty()) {
            ProgressManager.dismiss();
            enableSaveButton(false);
            mRouter.navigateFromMyAccountToSecurityCode(fieldsToVerify);
        } else {
            reloadUserInfo();
            isUserInfoChanged = false;
            showSuccessMessage(R.string.n_pref_ao_account_info_updated);
        }
    }

    /**
     * Uses the first menu item's action view, which is the save item inflated in
     * onCreateOptionsMenu.
     */
    private void enableSaveButton(boolean enabled) {
        if (mMenu != null) {
            mMenu.getItem(0).getActionView().findViewById(R.id.tv_save).setEnabled(enabled);
        }
    }

    /**
     * Clears only the details flag, not the username flag. When the host activity's exit-dialog
     * flag is set, a save that started from leaving the screen closes it here.
     */
    private void reloadUserInfo() {
        AOService.getUserInfo(getContext(), PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(), null
        );
        isUserInfoChanged = false;
        enableSaveButton(false);

        if (((BaseActivity) getActivity()).isShowExitDialog()) {
            getActivity().finish();
        }
    }

    /**
     * Stores the new user info, then starts loader 0 again so the fields and snapshots are
     * refilled from the provider.
     */
    @Subscribe public void onUserInfoLoaded(UserInfoLoadedEvent event) {
        mUserController.setUserInfo(event.getUserInfo());

        getLoaderManager().initLoader(0, null, this);
        ProgressManager.dismiss();
    }

    /**
     * Targeting this fragment with REQUEST_CODE_DIALOG_SAVE routes the user's choice back to
     * onActivityResult.
     */
    public void showSaveDialog() {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setMessage(R.string.misc_save_your_changes)
                .setPositiveButtonMessage(R.string.misc_save)
                .setNegativeButtonMessage(R.string.misc_discard);

        AlertDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setArguments(builder.getArguments());
        alertDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_SAVE);
        alertDialog.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
    }
}
