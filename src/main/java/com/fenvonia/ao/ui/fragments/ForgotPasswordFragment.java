/*
 * Collects an email, username and company ident and asks the server for a password reset link.
 * Send validates the fields, shows a progress dialog and calls AOService.genUserPasswordResetLink.
 * The reply arrives as a GenUserPasswordResetLinkEvent, which dismisses the dialog, shows a
 * confirmation toast and closes the activity. Cancel closes the activity directly.
 */
package com.fenvonia.ao.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.GenUserPasswordResetLinkEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ProgressManager;

import org.greenrobot.eventbus.Subscribe;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ForgotPasswordFragment";

    private Button mBtnCancel;
    private Button mBtnSend;
    private EditText mEtEmail;
    private EditText mEtUsername;
    private EditText mEtCompanyIdent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        // Both buttons share onClick, which dispatches on the view id, not on the field each view
        // is stored in.
        mBtnSend = (Button) view.findViewById(R.id.btn_cancel);
        mBtnSend.setOnClickListener(this);
        mBtnCancel = (Button) view.findViewById(R.id.btn_send);
        mBtnCancel.setOnClickListener(this);

        mEtEmail = (EditText) view.findViewById(R.id.et_email);
        mEtUsername = (EditText) view.findViewById(R.id.et_username);
        mEtCompanyIdent = (EditText) view.findViewById(R.id.et_company_ident);

        // with a preset company ident the company field is hidden
        if (!TextUtils.isEmpty("chatfoss")) {
            // The "chatfoss" literal is non-empty, so this block always runs: the company field is
            // filled and hidden, and the email field takes the et_password_bg background.
            // setBackgroundResource can replace the padding with the drawable's own, so the
            // current padding is read first and restored after.
            int paddingBottom = mEtEmail.getPaddingBottom();
            int paddingTop = mEtEmail.getPaddingTop();
            int paddingLeft = mEtEmail.getPaddingLeft();
            int paddingRight = mEtEmail.getPaddingRight();

            mEtEmail.setBackgroundResource(R.drawable.et_password_bg);
            mEtEmail.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            mEtCompanyIdent.setText("chatfoss");
            mEtCompanyIdent.setVisibility(View.GONE);
        }

        applyTheme(null);
        return view;
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        mThemeManager.applyThemeRoundedBtns(mBtnCancel, mBtnSend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (isValidationSuccess()) {
                    ProgressManager.show(getActivity());
                    // Validation checks trimmed copies, but the fields' raw texts are sent here,
                    // and the username goes through without any check.
                    AOService.genUserPasswordResetLink(getActivity(), mEtUsername.getText().toString(), mEtEmail.getText().toString(), mEtCompanyIdent.getText().toString());
                }
                break;
            case R.id.btn_cancel:
                getActivity().finish();
                break;
        }
    }

    private boolean isValidationSuccess() {
        boolean isSuccess = true;

        // Because the literal is non-empty, the company ident checked here is always the literal,
        // not the field's text. Each failing field gets its own error, so both can be flagged at
        // once.
        String mCompanyIdent = TextUtils.isEmpty("chatfoss") ? mEtCompanyIdent.getText().toString().trim() : "chatfoss";
        String mEmail = mEtEmail.getText().toString().trim();

        if (TextUtils.isEmpty(mEmail)) {
            mEtEmail.setError(getLocalisedString(R.string.ac_email_is_empty));
            isSuccess = false;
        }
        if (TextUtils.isEmpty(mCompanyIdent)) {
            mEtCompanyIdent.setError(getLocalisedString(R.string.ac_please_select_company));
            isSuccess = false;
        }
        return isSuccess;
    }

    @Subscribe
    public void onGenUserPasswordResetLink(GenUserPasswordResetLinkEvent userPasswordResetLinkResult) {
        // Dismisses the dialog that was shown on send, before the toast and finish.
        ProgressManager.dismiss();
        AoToast.makeText(getActivity(), R.string.n_msg_reset_pass, Toast.LENGTH_LONG).show();
        getActivity().finish();
    }
}
