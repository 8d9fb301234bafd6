/*
 * Shows the feedback form, with subject and body fields and a Submit action in the toolbar. Every
 * edit, network change and Submit tap goes to a FeedbackPresenter, which decides when Submit is
 * enabled and sends the feedback. The presenter is injected and attached in onCreate and detached
 * in onDestroy. On success a non-cancelable dialog targets this fragment with the feedback request
 * code, and that result finishes the host activity. Errors show a plain dialog that leaves the
 * form open.
 */
package com.fenvonia.ao.clean_architecture.presentation.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.feedback.FeedbackModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.ProgressManager;

import javax.inject.Inject;

public class FeedbackFragment extends BaseFragment implements FeedbackView {

    private final static String LOG_TAG = "FeedbackFragment";
    private EditText etFeedbackBody;
    private EditText etFeedbackSubject;
    /**
     * Created in onCreateOptionsMenu, so it stays null until the menu is built;
     * setSubmitButtonEnabled checks for that.
     */
    private TextView tvSubmit;

    @Inject
    FeedbackPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, which is where the Submit view is set up.
        setHasOptionsMenu(true);
        ((AOApplication) getActivity().getApplication())
                .getApplicationComponent()
                .plusFeedbackComponent(new FeedbackModule())
                .inject(this);
        // Injection must come first, since attachView is called on the injected field.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate, so the presenter is tied to the fragment's lifetime,
        // not the view's.
        presenter.detachView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //find views
        findViews(view);

        //set listeners
        setListeners();

        applyTheme(null);
    }

    private void findViews(View v) {
        etFeedbackBody = v.findViewById(R.id.et_feedback_body);
        etFeedbackSubject = v.findViewById(R.id.et_feedback_subject);
    }

    private void setListeners() {
        // Only afterTextChanged reports, sending the whole subject text on each edit; the
        // presenter trims it.
        etFeedbackSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.subjectTextChanged(s.toString());
            }
        });

        // Sends the full body text on each edit; unlike the subject, the presenter stores it
        // untrimmed.
        etFeedbackBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.bodyTextChanged(s.toString());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_feedback, menu);

        MenuItem saveBarItem = menu.findItem(R.id.menu_item_submit);
        // The Submit item uses a custom action view, so the click listener sits on its TextView
        // rather than on the menu item.
        tvSubmit = saveBarItem.getActionView().findViewById(R.id.tv_save);
        mThemeManager.applyThemeTextColor(tvSubmit);
        tvSubmit.setText(R.string.menu_action_submit);
        tvSubmit.setOnClickListener(v -> presenter.submitClicked());
        // Starts disabled each time the menu is built; only a later setSubmitButtonEnabled call
        // from the presenter turns it on.
        tvSubmit.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar Up button closes the host activity.
            case android.R.id.home:
                getActivity().finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The complete dialog's request code closes the activity whatever the result code; any
        // other code goes to the base class.
        switch (requestCode) {
            // result of the feedback complete dialog
            case ActivityUtils.REQUEST_CODE_FEEDBACK_SUBMITTING:
                getActivity().finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onConnectedState() {
        super.onConnectedState();
        presenter.networkStateChanged(true);
    }

    @Override
    protected void onDisconnectedState() {
        super.onDisconnectedState();
        presenter.networkStateChanged(false);
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean withOverlay) {
        // withOverlay is ignored; ProgressManager shows its indicator on the activity either way.
        ProgressManager.show(getActivity());
    }

    @Override
    public void hideLoading(boolean withOverlay) {
        ProgressManager.dismiss();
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
        // Routed through onInternetStateChanged as DISCONNECTED rather than shown as a message of
        // its own.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void setSubmitButtonEnabled(boolean enabled) {

        // The presenter can call this before the menu exists, for example on a network change or
        // an edit; then nothing is set.
        if (tvSubmit == null) {
            return;
        }

        tvSubmit.setEnabled(enabled);
    }

    @Override
    public void showCompleteDialog(@StringRes int titleId, @StringRes int messageId, @StringRes int buttonMsgId) {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButtonMessage(buttonMsgId);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(builder.getArguments());
        // Non-cancelable, so the dialog must be closed with its button; the target and request
        // code set next tie it to the REQUEST_CODE_FEEDBACK_SUBMITTING case in onActivityResult.
        fragment.setCancelable(false);
        fragment.setTargetFragment(FeedbackFragment.this, ActivityUtils.REQUEST_CODE_FEEDBACK_SUBMITTING);
        fragment.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showErrorDialog(@StringRes int titleId, @StringRes int messageId, @StringRes int buttonId) {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButtonMessage(buttonId);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(builder.getArguments());
        // No target fragment and default cancelability, so closing this dialog leaves the form
        // open for another try.
        fragment.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {

    }
}
