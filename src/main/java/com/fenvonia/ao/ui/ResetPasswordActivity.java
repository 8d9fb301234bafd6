/*
 * Lets the user set a new password using a reset code that was stored earlier. The username comes
 * from the launching intent, and the company identifier and reset code come from preferences. The
 * reset is sent through AOService, and the outcome arrives as bus events: success returns
 * RESULT_OK with the username and company, and a failure hides the progress view and shows an
 * error.
 */
package com.fenvonia.ao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.UserPasswordResetEvent;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private String mUserNameValue;
	private String mCompanyValue;

	private EditText mUserName;
	private EditText mCompanyIdent;
	private EditText mNewPassword;
	private EditText mConfirmPassword;
	private View mProgress;
	private View mContainer;
	private Button mBtnCancel;
	private Button mBtnReset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		initFromArguments(getIntent());
		findViews();
		initViews();

        applyTheme(null);
	}

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        mThemeManager.applyThemeRoundedBtns(mBtnReset, mBtnCancel);
    }

    @Override
	public void onClick(View v) {
        ActivityUtils.hideKeyboard(this, getCurrentFocus());
		switch (v.getId()) {
		case R.id.btn_reset:
			resetPasswordByCode();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void initFromArguments(Intent intent) {
		// Requires extras on the launching intent; "ARG_USERNAME" fills the username field.
		mUserNameValue = intent.getExtras().getString("ARG_USERNAME");
		mCompanyValue = PrefsUtils.getResetPasswordCompany();
	}

	private void findViews() {
		mBtnReset = (Button) findViewById(R.id.btn_reset);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mUserName = (EditText) findViewById(R.id.et_username);
		mCompanyIdent = (EditText) findViewById(R.id.et_company_ident);
		mNewPassword = (EditText) findViewById(R.id.et_password);
		mConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);

		mProgress = findViewById(R.id.progress);
		mContainer = findViewById(R.id.ll_reset_password_fields);
	}

	private void initViews() {
		mBtnReset.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		mCompanyIdent.setText(mCompanyValue);
		// The company field is shown only when no company is stored, so the user can type one in.
		mCompanyIdent.setVisibility(TextUtils.isEmpty(mCompanyValue) ? View.VISIBLE : View.GONE);
		mUserName.setText(mUserNameValue);
	}

	private void showProgress(boolean showProgress) {
		// The form is made INVISIBLE rather than GONE, so the layout keeps its size while the
		// progress view is shown.
		mProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		mContainer.setVisibility(showProgress ? View.INVISIBLE : View.VISIBLE);
	}


	private void resetPasswordByCode() {
		String password = mNewPassword.getText().toString().trim();
		String confirmPass = mConfirmPassword.getText().toString().trim();
		// The passwords are compared after trimming, so values that differ only in outer
		// whitespace count as a match.
		if (password.equals(confirmPass)) {
			// Whatever is in the fields is stored back into the members, so the success result
			// reports the values that were actually sent.
			mUserNameValue = mUserName.getText().toString().trim();
			mCompanyValue = mCompanyIdent.getText().toString().trim();
			showProgress(true);
			// Runs asynchronously; the progress view stays up until one of the three bus handlers
			// below runs.
			AOService.resetUserPasswordByCode(this, mUserNameValue, mCompanyValue,
					PrefsUtils.getResetPasswordCode(), password, confirmPass);
		} else {
			showErrorWithoutAction(getLocalisedString(R.string.ac_password_and_confirm_password_do_not_match));
		}
	}

	@Subscribe
	public void onPasswordReseted(UserPasswordResetEvent e) {
		Intent intent = new Intent();
		// The caller receives the username and company under these keys.
		intent.putExtra("ARG_USERNAME", mUserNameValue);
		intent.putExtra("ARG_COMPANY_IDENT", mCompanyValue);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Subscribe
	public void onNetworkConnectionError(NetworkConnectionErrorEvent o) {
		// Removing the sticky event stops it from being delivered again the next time a subscriber
		// registers.
		BusProvider.getInstance().removeStickyEvent(o);
		showProgress(false);
		showConnectionError(R.string.n_check_connection_msg);
	}

	@Subscribe
	public void onRequestFailed(FailedResultEvent e) {
		BusProvider.getInstance().removeStickyEvent(e);
		showProgress(false);
		showErrorWithoutAction(e.getErrorMessage());
	}

}
