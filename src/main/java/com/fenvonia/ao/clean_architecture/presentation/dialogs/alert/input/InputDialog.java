/*
 * Shows an alert dialog with one text field and keeps its positive button enabled only while the
 * text passes a check chosen by the cause passed in the arguments. Each text change goes through
 * afterTextChanged to the InputDialogPresenter, which calls back enablePositiveButton with the
 * verdict. The presenter lives from onActivityCreated to onDestroyView. The typed text is returned
 * only in the result built for the positive button.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.input;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.utils.ThemeManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InputDialog extends AlertDialogFragment implements InputView, TextWatcher {

    public static final String TAG = "InputDialog";

    public static final int DEFAULT = 1;

    public static final int RENAME_FILE = 2;

    public static final int CREATE_FOLDER = 3;

    /**
     * Read from ARG_CAUSE_APPEARANCE and expected to be DEFAULT, RENAME_FILE or CREATE_FOLDER. A
     * missing argument reads as 0, which matches no case, so no check ever runs.
     */
    private int mCauseAppearance;

    /**
     * Optional initial text from ARG_EDIT_MESSAGE; null leaves the field empty.
     */
    private String mEditMessage;

    private EditText mEtEdit;

    private InputDialogPresenter mPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = new InputDialogPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initContentComponents(@NonNull Bundle savedInstanceState) {
        super.initContentComponents(savedInstanceState);
        mCauseAppearance = getArguments().getInt("ARG_CAUSE_APPEARANCE");
        mEditMessage = getArguments().getString("ARG_EDIT_MESSAGE");
    }

    @Override
    protected void onDialogViewCreated(@NonNull AlertDialog dialog, @NonNull ThemeManager themeManager) {
        super.onDialogViewCreated(dialog, themeManager);

        // Relies on findViews having set mEtEdit before this runs.
        if (mEditMessage != null) {
            mEtEdit.setText(mEditMessage);
        }
    }

    @Override
    protected void findViews(AlertDialog dialog) {
        mEtEdit = (EditText) dialog.findViewById(R.id.et_edit_label);
    }

    @Override
    protected void setListeners() {
        mEtEdit.addTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard open and focuses the field each time the dialog resumes, so
        // typing can start at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mEtEdit.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
    }

    @NonNull
    @Override
    protected Intent createButtonClickedResult(int which) {
        // Only the positive button puts the field text under ARG_EDIT_MESSAGE; any other button
        // gives an empty Intent.
        Intent result = new Intent();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            result.putExtra("ARG_EDIT_MESSAGE", mEtEdit.getText().toString());
        }
        return result;
    }

    @Override
    public void enablePositiveButton(boolean allowed) {
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(allowed);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Maps the cause to its presenter check. For example, in RENAME_FILE mode clearing the
        // field calls checkFileRenameAllowed(""), which disables the positive button.
        switch (mCauseAppearance) {
            case DEFAULT:
                mPresenter.checkDefaultEditAllowed(editable.toString());
                break;
            case RENAME_FILE:
                mPresenter.checkFileRenameAllowed(editable.toString());
                break;
            case CREATE_FOLDER:
                mPresenter.checkCreateFolderAllowed(editable.toString());
                break;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DEFAULT, RENAME_FILE, CREATE_FOLDER})
    public @interface CauseAppearance {
    }
}
