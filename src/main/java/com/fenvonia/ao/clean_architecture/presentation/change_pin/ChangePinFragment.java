/*
 * Lets the user change a PIN. Three text fields feed the presenter, which enables the Save action
 * view only when every entry is four characters and the new and confirmation entries match.
 * Injection and presenter attachment happen in onCreateView. onViewCreated then binds the fields
 * and calls presenter.viewCreated, which asks this fragment to set the title and request an
 * options menu. The menu's Save text view sends the trimmed current and new PINs to the presenter,
 * which drives loading, messages, clearing and navigation back through the ChangePinView methods.
 */
package com.fenvonia.ao.clean_architecture.presentation.change_pin;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin.ChangePinModule;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ProgressManager;

import javax.inject.Inject;

public class ChangePinFragment extends BaseFragment implements TextWatcher, View.OnClickListener, ChangePinView {
    public static final String TAG = ChangePinFragment.class.getCanonicalName();
    private EditText mEtCurrentPin;
    private EditText mEtNewPin;
    private EditText mEtConfNewPin;
    private TextView mTvSave;

    @Inject
    ChangePinPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AOApplication) getActivity().getApplication()).getApplicationComponent().plusChangePinComponent(new ChangePinModule()).inject(this);
        // Attached before the layout is inflated and before viewCreated, which calls back into
        // customizeActionBar through the view reference.
        presenter.attachView(this);
        return inflater.inflate(R.layout.fragment_change_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListeners();
        presenter.viewCreated();
    }

    private void findViews(View view) {
        mEtCurrentPin = view.findViewById(R.id.et_current_pin);
        mEtNewPin = view.findViewById(R.id.et_new_pin);
        mEtConfNewPin = view.findViewById(R.id.et_conf_new_pin);
    }

    private void setListeners() {
        mEtCurrentPin.addTextChangedListener(this);
        mEtNewPin.addTextChangedListener(this);
        mEtConfNewPin.addTextChangedListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
        // mTvSave exists only after this menu is built, which follows setHasOptionsMenu(true) in
        // customizeActionBar.
        mTvSave = menu.findItem(R.id.action_save).getActionView().findViewById(R.id.tv_save);
        mThemeManager.applyThemeTextColor(mTvSave);
        mTvSave.setOnClickListener(this);
        // Enabled only when the fields pass the presenter's length and match checks; text restored
        // before the menu existed is checked here.
        afterTextChanged(null);
        // This label replaces whatever text the menu layout gave the save view.
        mTvSave.setText(R.string.ac_update_account);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /*
     * TextWatchers
     * */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Ignores the Editable and re-reads all three fields, so an edit to any one field
        // re-evaluates the whole form. Trimming means "1234 " counts as four characters.
        String currPin = mEtCurrentPin.getText().toString().trim();
        String newPin = mEtNewPin.getText().toString().trim();
        String confNewPin = mEtConfNewPin.getText().toString().trim();

        presenter.labelsChanged(currPin, newPin, confNewPin);
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    /*
     * Click Listeners
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Only the current and new PIN are sent. The match with the confirmation field is
                // enforced solely by this view's enabled state.
                presenter.saveClicked(mEtCurrentPin.getText().toString().trim(),
                        mEtNewPin.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /*
     * Themeing
     * */
    @Override
    public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {

    }

    /*
     * View Methods
     */
    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean valid) {
        // The flag is ignored; loading uses ProgressManager for the host activity.
        ProgressManager.show(getActivity());
    }

    @Override
    public void hideLoading(boolean valid) {
        ProgressManager.dismiss();
    }

    @Override
    public void showSucceededMessage(@NonNull String message) {
        AoToast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        showErrorWithoutAction(message);
    }

    @Override
    public void showNoInternetError() {
        // Reuses the inherited connectivity handler by feeding it a DISCONNECTED state instead of
        // showing a separate message.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void customizeActionBar() {
        ((BaseActivity) getActivity()).setActionBarTitle(getLocalisedString(R.string.misc_change_pin));
        // Causes onCreateOptionsMenu to run, which creates mTvSave.
        setHasOptionsMenu(true);
    }

    @Override
    public void enableActionButton(boolean enable) {
        // Text changes can reach here before the menu exists, while mTvSave is still null.
        if (mTvSave != null) {
            mTvSave.setEnabled(enable);
        }
    }

    @Override
    public void clearData() {
        // Each setText fires afterTextChanged, so the presenter re-evaluates the form and keeps
        // Save disabled while the fields are empty.
        mEtNewPin.setText("");
        mEtCurrentPin.setText("");
        mEtConfNewPin.setText("");
    }
}
