/*
 * Shows the security-code screen and passes each user action to an injected SecurityCodePresenter,
 * which updates the screen through the SecurityCodeView methods. onCreate injects the presenter
 * and attaches this fragment. onViewCreated binds the widgets, wires the buttons and text
 * watchers, then hands the argument values to the presenter, so the widget fields exist before the
 * presenter is first called from here. The screen has two modes: a single temporary-code field, or
 * up to three verify fields (email, mobile, second email), each with its own hint and error.
 * Dialog results return through onActivityResult, keyed by a request code per dialog, and
 * onDestroy detaches the presenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.FieldsToVerify;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodePresenter;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.SecurityCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ProgressManager;

import java.util.Map;

import javax.inject.Inject;

public class SecurityCodeFragment extends BaseFragment implements SecurityCodeView, TextWatcher {


    /**
     * Keys read in onViewCreated. Both values are Serializable and may be absent, in which case
     * null is passed to the presenter.
     */
    public static final String ARG_TEMP_CREDENTIALS = "ARG_TEMP_CREDENTIALS";
    public static final String ARG_FIELDS_TO_VERIFY = "ARG_FIELDS_TO_VERIFY";

    /**
     * Request codes set as each alert dialog's target-fragment code, so onActivityResult can tell
     * which dialog closed. They must stay distinct from one another and from codes the base class
     * handles.
     */
    private static final int DIALOG_REQ_ID_SENT_TO = 45;
    private static final int DIALOG_REQ_ID_USER_SUSPENDED = 46;
    private static final int DIALOG_REQ_ID_ACCEPT_CODE = 47;

    /**
     * Filled by the injection in onCreate. It must be set before attachView and before any click
     * or text callback reaches it.
     */
    @Inject
    SecurityCodePresenter presenter;

    private TextView tvTitle, tvTempDescription;
    private TextInputLayout tilTemp, tilEmail, tilMobile, tilSecondEmail;
    private TextInputEditText tiedTemp, tiedEmail, tiedMobile, tiedSecondEmail;
    private Button btnSend, btnRequestNew;

    private LinearLayout llTemp, llVerifyContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusSecurityCodeComponent(new SecurityCodeModule()).inject(this);
        // Attached here and detached in onDestroy, so the link lasts the whole fragment lifetime,
        // which is longer than the view's. The widgets are only bound once findViews runs in
        // onViewCreated.
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_code, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the listeners below and before viewCreated, since both use the widget
        // fields that findViews assigns.
        findViews(view);

        btnSend.setOnClickListener(v -> presenter.sendClicked());
        btnRequestNew.setOnClickListener(v -> presenter.requestNewClicked());

        // One watcher instance serves all four fields, and afterTextChanged tells them apart by
        // the identity of the Editable.
        tiedTemp.addTextChangedListener(this);
        tiedEmail.addTextChangedListener(this);
        tiedMobile.addTextChangedListener(this);
        tiedSecondEmail.addTextChangedListener(this);

        // Both stay null when no arguments bundle was set, and the presenter then receives nulls.
        SecurityCodeTempCredentials loginTempCredentials = null;
        FieldsToVerify fieldsToVerify = null;
        if (getArguments() != null) {
            loginTempCredentials = (SecurityCodeTempCredentials) getArguments().getSerializable(ARG_TEMP_CREDENTIALS);
            fieldsToVerify = (FieldsToVerify) getArguments().getSerializable(ARG_FIELDS_TO_VERIFY);
        }


        // Hands control to the presenter, which drives the screen through the SecurityCodeView
        // methods below.
        presenter.viewCreated(loginTempCredentials, fieldsToVerify);

        // Passing null is fine because applyTheme ignores its argument and only styles the send
        // button.
        applyTheme(null);
    }

    /**
     * Binds every widget field, including the verify inputs in temp mode, so later visibility and
     * error calls never meet an unassigned field.
     */
    private void findViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_security_code_title);
        tvTempDescription = (TextView) view.findViewById(R.id.tv_security_code_temp_description);

        tilTemp = (TextInputLayout) view.findViewById(R.id.til_security_code_temp);
        tiedTemp = (TextInputEditText) view.findViewById(R.id.tiet_security_code_temp);
        llTemp = (LinearLayout) view.findViewById(R.id.ll_security_code_temp);

        llVerifyContainer = (LinearLayout) view.findViewById(R.id.ll_security_code_verify_container);


        tilEmail = (TextInputLayout) view.findViewById(R.id.til_security_code_verify_email);
        tiedEmail = (TextInputEditText) view.findViewById(R.id.tiet_security_code_verify_email);

        tilMobile = (TextInputLayout) view.findViewById(R.id.til_security_code_verify_mobile);
        tiedMobile = (TextInputEditText) view.findViewById(R.id.tiet_security_code_verify_mobile);

        tilSecondEmail = (TextInputLayout) view.findViewById(R.id.til_security_code_verify_second_email);
        tiedSecondEmail = (TextInputEditText) view.findViewById(R.id.tiet_security_code_verify_second_email);

        btnSend = (Button) view.findViewById(R.id.btn_security_code_send);
        btnRequestNew = (Button) view.findViewById(R.id.btn_security_code_request_new);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the attach in onCreate, so the presenter stops holding this fragment once it is
        // destroyed.
        presenter.detachView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code only. For the three dialog codes the resultCode and data are
        // ignored, so the accept dialog leads to codeAccepted and the suspended dialog leads to
        // cancelClicked whatever the result code.
        switch (requestCode) {
            case DIALOG_REQ_ID_ACCEPT_CODE:
                presenter.codeAccepted();
                break;
            case DIALOG_REQ_ID_USER_SUSPENDED:
                presenter.cancelClicked();
                break;
            // The sent-to dialog only informs, so its result is consumed here and not passed to
            // super.
            case DIALOG_REQ_ID_SENT_TO:
                //Do nothing
                break;
            // Any other request code falls through to the base fragment's handling.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        // Only the send button is themed, as a rounded button.
        mThemeManager.applyThemeRoundedBtns(btnSend);
    }

    //region SecurityCodeView impl

    @Override
    public Context context() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading(boolean cancellable) {
        // Only cancellable loading shows the shared progress indicator, and a non-cancellable
        // request shows nothing here. hideLoading checks the same flag, so each show has a
        // matching dismiss.
        if (cancellable) {
            ProgressManager.show(getActivity());
        }
    }

    @Override
    public void hideLoading(boolean cancellable) {
        if (cancellable) {
            ProgressManager.dismiss();
        }
    }

    @Override
    public void showSucceededMessage(@NonNull String message) {
        showSuccessMessage(message);
    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        showErrorWithoutAction(message);
    }

    @Override
    public void showNoInternetError() {
        // Reuses the base class's connectivity handling by reporting a DISCONNECTED state instead
        // of showing a message of its own.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void populateScreenLabels(boolean isVerifyFlow) {
        // Each branch sets both the send button and the title, so switching modes never leaves
        // mixed labels.
        if (isVerifyFlow) {
            btnSend.setText(getLocalisedString(R.string.security_code_misc_verify_updates));
            tvTitle.setText(getLocalisedString(R.string.security_code_msg_238));
        } else {
            btnSend.setText(getLocalisedString(R.string.security_code_misc_send_code));
            tvTitle.setText(getLocalisedString(R.string.security_code_misc_security_code));
        }
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        btnSend.setEnabled(enabled);
    }

    @Override
    public void setRequestNewVisible(boolean visible) {
        // Uses GONE, not INVISIBLE, so the hidden button gives up its layout space.
        btnRequestNew.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVerifyFlow(@NonNull Map<UserEditVerifyField, String> fields) {
        // Switches to verify mode by showing the container and hiding the temp block. A field's
        // layout is made visible only when its key is in the map, so absent keys keep the
        // visibility the layout gives them.
        llVerifyContainer.setVisibility(View.VISIBLE);
        llTemp.setVisibility(View.GONE);

        for (UserEditVerifyField field : fields.keySet()) {
            // Each map value fills the security_code_msg_237 template to form that field's hint.
            String hint = String.format(getLocalisedString(R.string.security_code_msg_237), fields.get(field));
            // Any key other than these three cases is skipped.
            switch (field) {
                case EMAIL:
                    tilEmail.setVisibility(View.VISIBLE);
                    tilEmail.setHint(hint);
                    break;
                case MOBILE:
                    tilMobile.setVisibility(View.VISIBLE);
                    tilMobile.setHint(hint);
                    break;
                case SECOND_EMAIL:
                    tilSecondEmail.setVisibility(View.VISIBLE);
                    tilSecondEmail.setHint(hint);
                    break;
            }
        }
    }

    @Override
    public void showTempFlow() {
        // This is the inverse of showVerifyFlow. The individual verify layouts keep their last
        // visibility because only their container is hidden.
        llTemp.setVisibility(View.VISIBLE);
        llVerifyContainer.setVisibility(View.GONE);
    }

    @Override
    public void showVerifyCodeErrors(@NonNull Map<UserEditVerifyField, String> errors) {
        // A field's error is replaced only when the map has an entry for it, and passing a null
        // value clears that error. Fields missing from the map keep any earlier error.
        for (UserEditVerifyField field : errors.keySet()) {
            switch (field) {

                case EMAIL:
                    tilEmail.setError(errors.get(field));
                    break;
                case MOBILE:
                    tilMobile.setError(errors.get(field));
                    break;
                case SECOND_EMAIL:
                    tilSecondEmail.setError(errors.get(field));
                    break;
            }
        }
    }

    @Override
    public void showCodeSentToDialog(@NonNull String type, @NonNull String emailOrSms) {
        // A type exactly equal to "E" selects security_code_msg_228, and any other type selects
        // security_code_msg_227. type must be non-null because equals is called on it.
        String method = type.equals("E") ? getLocalisedString(R.string.security_code_msg_228) : getLocalisedString(R.string.security_code_msg_227);
        // The template takes the chosen method and then the destination as its two format
        // arguments.
        String message = String.format(getString(R.string.security_code_template_sent_to), method, emailOrSms);

        DialogArgumentsBuilder argumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);
        argumentsBuilder
                .setTitle(getString(R.string.security_code_dialog_obscured_info_title))
                .setMessage(message)
                .setPositiveButtonMessage(R.string.misc_ok);

        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(argumentsBuilder.getArguments());
        // Targets this fragment with the sent-to code, whose result onActivityResult drops.
        alertDialogFragment.setTargetFragment(this, DIALOG_REQ_ID_SENT_TO);
        // All three dialogs share AlertDialogFragment.TAG, so the fragment manager cannot tell
        // them apart by tag.
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showTempDescription(@NonNull String type, @NonNull String emailOrSms) {
        String method = type.equals("E") ? getLocalisedString(R.string.security_code_msg_228) : getLocalisedString(R.string.security_code_msg_227);
        // Uses the same method choice and template as showCodeSentToDialog, but writes the text
        // into the temp description instead of a dialog.
        tvTempDescription.setText(String.format(getString(R.string.security_code_template_sent_to), method, emailOrSms));
    }

    @Override
    public void showVerifySecurityCodeError(@NonNull String message) {
        // Sets the error on the temp-code field only. The verify fields use showVerifyCodeErrors.
        tilTemp.setError(message);
    }

    @Override
    public void showUserSuspendedDialog(@NonNull String message) {
        DialogArgumentsBuilder argumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);
        argumentsBuilder
                .setMessage(message)
                .setPositiveButtonMessage(R.string.misc_ok);

        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(argumentsBuilder.getArguments());
        // Not cancellable, so a back press or an outside touch cannot dismiss it. onActivityResult
        // maps its request code to cancelClicked.
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.setTargetFragment(this, DIALOG_REQ_ID_USER_SUSPENDED);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showSuccessAcceptedCodeDialog(boolean logedIn) {
        // logedIn true picks security_code_msg_231, and false picks security_code_msg_232.
        String message = logedIn ? getLocalisedString(R.string.security_code_msg_231) : getLocalisedString(R.string.security_code_msg_232);
        DialogArgumentsBuilder argumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);
        argumentsBuilder
                .setMessage(message)
                .setPositiveButtonMessage(R.string.misc_ok);

        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(argumentsBuilder.getArguments());
        alertDialogFragment.setCancelable(false);
        // The accept code makes onActivityResult call codeAccepted once the dialog reports back.
        alertDialogFragment.setTargetFragment(this, DIALOG_REQ_ID_ACCEPT_CODE);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }
//endregion


    //region TextWatcher impl


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Matches each field's Editable by reference. Anything that is not the temp, email or
        // mobile text falls to the last branch and is reported as SECOND_EMAIL. This holds because
        // only the four fields register this watcher.
        if (editable == tiedTemp.getEditableText()) {
            presenter.tempCodeChanged(editable.toString());
        } else if (editable == tiedEmail.getEditableText()) {
            presenter.verifyCodeChanged(UserEditVerifyField.EMAIL, editable.toString());
        } else if (editable == tiedMobile.getEditableText()) {
            presenter.verifyCodeChanged(UserEditVerifyField.MOBILE, editable.toString());
        } else {
            presenter.verifyCodeChanged(UserEditVerifyField.SECOND_EMAIL, editable.toString());
        }
    }
    //endregion


    public void backButtonClicked() {
        // A back press is treated as cancel, the same presenter call that the suspended dialog
        // triggers.
        presenter.cancelClicked();
    }
}
