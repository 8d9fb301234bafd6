/*
 * Collects a managed user's details in a form whose visible and required fields follow the chosen
 * role, and sends them as an add or an edit. onCreate registers each EditText in mFields and asks
 * for the roles. onManagedRolesLoaded builds one radio button per role. Checking a button asks for
 * that role's field metadata, which comes back as a ManagedRoles event with fieldList set and is
 * applied by applyFields. onClick checks mRequired and the password pair before calling addUser or
 * editUser. The success events reload the managed users and finish; the failure events dismiss
 * progress and show the error.
 */
package com.fenvonia.ao.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.UserInfoUpdatedEvent;
import com.fenvonia.ao.io.models.user.ManagedRoles;
import com.fenvonia.ao.io.models.user.UserAddedSuccess;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Adds a managed user, or edits the one named by "ARG_NAME" (ManagedUsersFragment's add button
 * and rows). The roles come from the server; the chosen role's field metadata says which fields
 * show and which are required. A save goes to addUser or editUser, then back to the list, which
 * the managed users reload refreshes.
 */
public class UserDetailsActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /** Fields that only a new user has: editUser takes no user name or password. */
    private static final String[] NEW_USER_FIELDS = {"NewUserName", "UserPwd1", "UserPwd2"};

    /**
     * Null or empty means a new user. Otherwise it is the edited user's name, which hides the
     * new-user fields, loads the stored row and skips the password comparison.
     */
    private String mUserName;
    /**
     * Role ident of the checked button, or the loaded user's role before the buttons exist; null
     * until either is set, and saving is refused while it is null.
     */
    private String mRole;
    private RadioGroup mRgRoles;
    private EditText mEtPersonalName;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private EditText mEtConfirmPassword;
    private EditText mEtEmail;
    private EditText mEtMobile;
    private Button mBtnSave;
    /** The form's fields by the names getUserFieldMetaData gives them, which are addUser's. */
    private final Map<String, EditText> mFields = new LinkedHashMap<>();
    /**
     * String resource of each field's empty-value error, keyed like mFields.
     */
    private final Map<String, Integer> mEmptyMessages = new LinkedHashMap<>();
    /**
     * Names of the fields the last metadata both shows and requires. It is cleared on each
     * applyFields, so switching role drops the old role's requirements.
     */
    private final Set<String> mRequired = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        mUserName = getIntent().getStringExtra("ARG_NAME");
        setActionBarTitle(getString(R.string.misc_new_user));

        mRgRoles = (RadioGroup) findViewById(R.id.rg_user_roles);
        mEtPersonalName = (EditText) findViewById(R.id.et_name);
        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtMobile = (EditText) findViewById(R.id.et_phone);
        mBtnSave = (Button) findViewById(R.id.btn_save_user);
        // mFields keeps this insertion order, which is the order onClick checks in, so the first
        // empty required field in this list is the one that gets the error.
        addField("PersonalName", mEtPersonalName, R.string.ac_personal_name_is_empty);
        addField("NewUserName", mEtUserName, R.string.ac_username_is_empty);
        addField("UserPwd1", mEtPassword, R.string.ac_password_is_empty);
        addField("UserPwd2", mEtConfirmPassword, R.string.ac_confirm_password_is_empty);
        addField("EmailAddress", mEtEmail, R.string.ac_email_is_empty);
        addField("MobileNumber", mEtMobile, R.string.ac_mobile_is_empty);
        mRgRoles.setOnCheckedChangeListener(this);
        mBtnSave.setOnClickListener(this);

        // When editing, these fields are hidden here and applyFields also skips them, so no role's
        // metadata can show them again.
        if (!TextUtils.isEmpty(mUserName)) {
            for (String field : NEW_USER_FIELDS) {
                mFields.get(field).setVisibility(View.GONE);
            }
            loadUser();
        }
        // applyTheme ignores its argument and only styles the save button, so null is enough here.
        applyTheme(null);
        // The roles arrive later as a ManagedRoles event whose fieldList is null.
        AOService.getManagedRoles(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
    }

    private void addField(String name, EditText field, int emptyMessage) {
        mFields.put(name, field);
        mEmptyMessages.put(name, emptyMessage);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        mThemeManager.applyThemeRoundedBtns(mBtnSave);
    }

    /**
     * The edited user's values, from the local users row.
     */
    private void loadUser() {
        // The projection's column order matches the getString indexes 0 to 3 below.
        final Cursor cursor = getContentResolver().query(AoContract.UsersContract.buildUserUri(mUserName),
                new String[]{"personal_name", "email", "phone_numbers", "user_role"}, null, null, null);
        if (cursor == null) {
            return;
        }
        // With no row the fields stay empty and mRole stays null, so no role button gets checked.
        if (cursor.moveToFirst()) {
            mEtPersonalName.setText(cursor.getString(0));
            mEtEmail.setText(cursor.getString(1));
            mEtMobile.setText(cursor.getString(2));
            mRole = cursor.getString(3);
            // An empty personal name keeps the "new user" title set in onCreate.
            if (!TextUtils.isEmpty(cursor.getString(0))) {
                setActionBarTitle(cursor.getString(0));
            }
        }
        cursor.close();
    }

    /**
     * getManagedRoles gives the roles, getUserFieldMetaData the fields of the checked role.
     */
    @Subscribe
    public void onManagedRolesLoaded(ManagedRoles result) {
        // One event type carries either the role list or one role's field metadata; a non-null
        // fieldList marks the metadata.
        if (result.fieldList != null) {
            applyFields(result);
            return;
        }
        // Clearing first keeps a repeated delivery of the roles from doubling the buttons.
        mRgRoles.removeAllViews();
        if (result.roleList == null) {
            return;
        }
        for (ManagedRoles.Role role : result.roleList) {
            final RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.view_filter_btn_center,
                    mRgRoles, false);
            // Each button needs its own id so that RadioGroup.check and onCheckedChanged can find
            // it.
            button.setId(View.generateViewId());
            button.setText(role.roleName);
            button.setTag(role.roleIdent);
            mRgRoles.addView(button);
            // Checking the loaded user's role fires onCheckedChanged, which requests that role's
            // fields just as a tap would.
            if (role.roleIdent.equals(mRole)) {
                mRgRoles.check(button.getId());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared check reports -1, which finds no view, so mRole and the button stay as they
        // were.
        final View checked = group.findViewById(checkedId);
        if (checked == null) {
            return;
        }
        mRole = (String) checked.getTag();
        // Saved once the role's fields are known.
        mBtnSave.setEnabled(false);
        AOService.getUserFieldMetaData(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), mRole);
    }

    private void applyFields(ManagedRoles metaData) {
        mRequired.clear();
        for (ManagedRoles.UserField field : metaData.fieldList) {
            final EditText view = mFields.get(field.fieldName);
            // Metadata for a name the form does not have is ignored. While editing, the new-user
            // fields stay hidden whatever the metadata says.
            if (view == null || (!TextUtils.isEmpty(mUserName) && isNewUserField(field.fieldName))) {
                continue;
            }
            // Only "Y" shows a field; any other value, null included, hides it. For example,
            // showFlag "Y" with reqFlag "N" gives a visible optional field, and showFlag "N" with
            // reqFlag "Y" gives a hidden field that is not required.
            view.setVisibility("Y".equals(field.showFlag) ? View.VISIBLE : View.GONE);
            if ("Y".equals(field.showFlag) && "Y".equals(field.reqFlag)) {
                mRequired.add(field.fieldName);
            }
        }
        // Turned back on only here, so saving waits until the checked role's fields are known.
        mBtnSave.setEnabled(true);
    }

    private static boolean isNewUserField(String name) {
        for (String field : NEW_USER_FIELDS) {
            if (field.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_save_user) {
            return;
        }
        ActivityUtils.hideKeyboard(this);
        // Null here means no user row was loaded and no button has been checked.
        if (mRole == null) {
            showErrorWithoutAction(getLocalisedString(R.string.ac_please_select_user_role));
            return;
        }
        // Stops at the first empty required field, so only one error shows at a time.
        for (Map.Entry<String, EditText> field : mFields.entrySet()) {
            if (mRequired.contains(field.getKey()) && value(field.getValue()) == null) {
                field.getValue().setError(getLocalisedString(mEmptyMessages.get(field.getKey())));
                return;
            }
        }
        // The password is read directly rather than through value, so hidden fields still give
        // their text. That text is used only on the new-user path, where the field is shown unless
        // the metadata hides it.
        final String password = mEtPassword.getText().toString().trim();
        // Both sides are trimmed before comparing. For example, "abc " and "abc" match, while
        // "abc" and "abd" do not.
        if (TextUtils.isEmpty(mUserName) && !password.equals(mEtConfirmPassword.getText().toString().trim())) {
            mEtConfirmPassword.setError(getLocalisedString(R.string.ac_passwords_do_not_match));
            return;
        }
        // The progress shown here is dismissed by backToRefreshedList or by either failure
        // handler.
        ProgressManager.show(this);
        if (TextUtils.isEmpty(mUserName)) {
            // Any indicator other than "Y", null included, is sent as "N".
            final String defRelationInd = AOApplication.getApplication(this).getUserController().getReqDefRelationInd();
            // The password goes as both the password and its confirmation, since the two were just
            // checked to be equal.
            AOService.addUser(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                    "Y".equals(defRelationInd) ? "Y" : "N", mRole, value(mEtUserName), password, password,
                    value(mEtPersonalName), value(mEtEmail), value(mEtMobile));
        } else {
            // editUser takes the token before the system user name, the reverse of addUser's
            // order, and it takes no user name or password fields.
            AOService.editUser(this, PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), mUserName,
                    value(mEtEmail), value(mEtMobile), value(mEtPersonalName), mRole);
        }
    }

    /**
     * The field's trimmed text, or null when it is hidden or empty.
     */
    private static String value(EditText field) {
        final String text = field.getText().toString().trim();
        // A hidden field counts as absent, so text left in a field that the role hides is sent as
        // null. For example, "  " gives null and " Ann " gives "Ann".
        return field.getVisibility() != View.VISIBLE || text.isEmpty() ? null : text;
    }

    @Subscribe
    public void onUserAdded(UserAddedSuccess result) {
        backToRefreshedList();
    }

    @Subscribe
    public void onUserInfoUpdated(UserInfoUpdatedEvent event) {
        backToRefreshedList();
    }

    /**
     * Both success events end here: this dismisses the progress from onClick, requests a fresh
     * managed-user list and closes the form.
     */
    private void backToRefreshedList() {
        ProgressManager.dismiss();
        AOService.getManagedUsers(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
        finish();
    }

    @Subscribe
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        // Removing the sticky event keeps it from being delivered again when a subscriber
        // registers later.
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();
        showConnectionError(R.string.n_check_connection_msg);
    }

    @Subscribe
    public void onRequestFailed(FailedResultEvent event) {
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();
        showErrorWithoutAction(event.getErrorMessage());
    }
}
