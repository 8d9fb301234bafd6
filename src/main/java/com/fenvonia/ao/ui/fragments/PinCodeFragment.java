/*
 * Runs the PIN entry screen as the view half of a presenter pair: the presenter decides what to
 * show, and the fragment forwards user input back to it. In onCreate the presenter is injected and
 * attached, and in onViewCreated the views are bound and the argument flags are handed to the
 * presenter. Digits come in through the PinCodeContainerView listener, and presses on the
 * forgotten-PIN link come in through onClick. Each alert dialog is shown with this fragment as its
 * target and its own request code, so onActivityResult can route the button choice back to the
 * matching presenter call.
 */
package com.fenvonia.ao.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.PinCodePresenter;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.PinCodeView;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.entities.PinCodeArguments;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.PinCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.pin.PinCodeContainerView;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import javax.inject.Inject;

public class PinCodeFragment extends BaseFragment implements PinCodeView, PinCodeContainerView.OnPinActionListener, View.OnClickListener {

    private static final String TAG = PinCodeFragment.class.getName();

    /**
     * Each dialog passes its own request code to setTargetFragment, and onActivityResult switches
     * on it, so the four values must stay distinct.
     */
    private static final int REQUEST_PIN_RESET = 25;
    private static final int SUSPENDED_REQUEST_CODE = 46;
    private static final int PIN_CANCEL_REQUEST_CODE = 69;
    private static final int PIN_INVALID_ENTRY = 70;

    /**
     * Stays null until the component injects it in onCreate, so no view callback may run before
     * that.
     */
    @Inject
    PinCodePresenter presenter;

    private TextView tvTitle;
    private TextView tvForgotPin;
    private ImageView ivLogo;
    private PinCodeContainerView pcvContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusPinCodeComponent(new PinCodeModule()).inject(this);
        // Needs the presenter injected by the previous statement; it pairs with detachView in
        // onDestroy, so the presenter stays attached across any view recreation in between.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pin_code_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first because setListeners and applyTheme dereference the fields that
        // findViews fills.
        findViews(view);
        setListeners();
        // The theme event is not read, so null is passed to apply the current theme at start-up.
        applyTheme(null);

        // The fragment must be created with an arguments bundle, or this dereference fails; each
        // absent flag reads as false.
        Bundle args = getArguments();
        PinCodeArguments pinCodeArguments = new PinCodeArguments(args.getBoolean("ARG_SET_NEW_PIN_FLAG", false),
                args.getBoolean("ARG_IS_LOGIN_FLOW", false),
                args.getBoolean("ARG_PIN_AFTER_401", false),
                args.getBoolean("ARG_IS_SHARE_FLOW", false));

        // Runs last so the presenter can call setTitle, setCancelText and the other view methods
        // on widgets that already exist.
        presenter.viewCreated(pinCodeArguments);
    }

    private void findViews(View view) {
        tvTitle = view.findViewById(R.id.tv_pin_code_title);
        tvForgotPin = view.findViewById(R.id.tv_pin_code_forgotten_pin);
        ivLogo = view.findViewById(R.id.iv_pin_code_logo);
        pcvContainer = view.findViewById(R.id.pcv_container);
    }

    private void setListeners() {
        pcvContainer.setOnPinActionListener(this);
        tvForgotPin.setOnClickListener(this);
    }

    /**
     * The host activity must be a BaseActivity for the logo cast; the event argument is not used,
     * so every call reapplies the same theming.
     */
    @Override
    public void applyTheme(GetCompanyThemeResult event) {
        ((BaseActivity) getActivity()).loadLogo(ivLogo);
        mThemeManager.applyThemeTextColor(tvTitle, tvForgotPin);
        pcvContainer.applyTheme(mThemeManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean show) {
        // Passing false does nothing, so this call can only show the progress indicator, never
        // hide it.
        if (show) {
            ProgressManager.show(getActivity());
        }
    }

    @Override
    public void hideLoading(boolean dismiss) {
        // Passing false leaves the indicator showing.
        if (dismiss){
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
        // Reuses the base fragment's connectivity handling by reporting a disconnected state
        // instead of showing a message of its own.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void setForgetPinEnabled(boolean enabled) {
        // When enabled, the underline is added to the existing paint flags so the link keeps its
        // other styling; when disabled, the link is removed from the layout.
        if (enabled) {
            tvForgotPin.setPaintFlags(tvForgotPin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tvForgotPin.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(@NonNull String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setCancelText(@NonNull String text) {
        pcvContainer.setCancelText(text);
    }

    @Override
    public void clearUserInput() {
        pcvContainer.clear();
    }

    @Override
    public void finishPinCodeActivity() {
        getActivity().finish();
    }

    @Override
    public void showUserSuspendedDialog(@NonNull String message) {
        DialogArgumentsBuilder args = DialogArgumentsBuilder.builder(mLocalisationManager);
        args.setTitle("The user has been suspended.")
                .setMessage(message)
                .setPositiveButtonMessage(R.string.misc_ok);

        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

        alertDialogFragment.setArguments(args.getArguments());
        // Non-cancelable, so the dialog closes only through its button and a result always reaches
        // onActivityResult.
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.setTargetFragment(this, SUSPENDED_REQUEST_CODE);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showCancelDialog(@NonNull String title, @NonNull String message,@NonNull String posButtonText) {

        DialogArgumentsBuilder args = DialogArgumentsBuilder.builder(mLocalisationManager);
        args.setTitle(title)
                .setMessage(message)
                .setPositiveButtonMessage(posButtonText)
                .setNegativeButtonMessage(getLocalisedString(R.string.misc_exit_log_in_process));

        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

        alertDialogFragment.setArguments(args.getArguments());
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.setTargetFragment(this, PIN_CANCEL_REQUEST_CODE);
        // Shown with the same tag as the other dialogs here, and it sends its result under
        // PIN_CANCEL_REQUEST_CODE.
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);


    }

    @Override
    public void showInvalidEntryDialog() {

        DialogArgumentsBuilder args = DialogArgumentsBuilder.builder(mLocalisationManager);
        args.setTitle(getLocalisedString(R.string.pin_code_251t))
                .setMessage(getLocalisedString(R.string.pin_code_251))
                .setPositiveButtonMessage(getLocalisedString(R.string.misc_enter_my_pin_again))
                .setNegativeButtonMessage(getLocalisedString(R.string.misc_request_pin_reset));
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

        alertDialogFragment.setArguments(args.getArguments());
        // Cannot be dismissed by touching outside it; the user must choose to re-enter the PIN or
        // to request a reset.
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.setTargetFragment(this, PIN_INVALID_ENTRY);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showRequestPINResetDialog() {
        // Joins the localised lead-in with the stored reset wait in minutes, formatted as hours by
        // DateTimeFormatter.
        String message = getLocalisedString(R.string.msg_forgotten_pin_message_part_1)
                + DateTimeFormatter.formatMinuteDurationToHours(PrefsUtils.getAppPinCodeMinutesToReset());
        DialogArgumentsBuilder args = DialogArgumentsBuilder.builder(mLocalisationManager);
        args.setTitle(R.string.msg_forgotten_pin_title)
                .setMessage(message)
                .setPositiveButtonMessage(R.string.misc_yes)
                .setNegativeButtonMessage(R.string.misc_cancel);
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(args.getArguments());
        // Unlike the other dialogs here, this one stays cancelable, and it is shown through the
        // activity's support fragment manager.
        alertDialogFragment.setTargetFragment(this, REQUEST_PIN_RESET);
        alertDialogFragment.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);

    }

    @Override
    public void onPinAdmitted(@NonNull String pin) {
        // Hands the completed PIN to the presenter, which decides whether to accept it, show an
        // error or clear the input.
        presenter.pinCodeAdmitted(pin);
    }

    @Override
    public void onPinCanceled() {
        presenter.pinCodeCanceled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dialog results: 1 = positive button, 2 = negative button
        switch (requestCode) {
            // Only the positive answer starts a reset; any other result leaves the screen as it
            // is.
            case REQUEST_PIN_RESET:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    presenter.resetPinCodeClicked();
                }
                break;
            // RESULT_CANCELED is the only result acted on here; this dialog's negative button is
            // the exit-log-in choice.
            case PIN_CANCEL_REQUEST_CODE:
                if (resultCode == AlertDialogFragment.RESULT_CANCELED) {
                    presenter.exitLogInProcessClicked();
                }
                break;
            // This dialog's negative button is the request-reset choice, so RESULT_CANCELED leads
            // to the reset request.
            case PIN_INVALID_ENTRY:
                if (resultCode == AlertDialogFragment.RESULT_CANCELED) {
                    presenter.requestPINResetClicked();
                }
                break;
            case SUSPENDED_REQUEST_CODE:
                // Acts on any result code, since the dialog has a single button and cannot be
                // cancelled.
                presenter.userSuspendedOkClicked();
                break;
            default:
                // Request codes not listed above belong to other callers and go to the base
                // handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the forgotten-PIN link is registered with this listener; the id check ignores any
        // other view.
        if (v.getId() == R.id.tv_pin_code_forgotten_pin) {
            showRequestPINResetDialog();
        }
    }
}
