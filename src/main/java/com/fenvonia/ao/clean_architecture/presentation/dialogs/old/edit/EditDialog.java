/*
 * Text-entry alert dialog that checks the input as the user types and sends the old and new text
 * back to the target fragment. newInstance stores the cause, title, positive label and starting
 * text in the arguments, and onCreate reads them and inflates the layout into mView so that the
 * base onCreateDialog adds it to the AlertDialog. Each text change goes to EditDialogPresenter,
 * which calls enablePositiveButton with its validator's verdict. The target fragment must be set
 * and must be a BaseFragment, because getData takes the cancel label from it.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.old.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.base.BaseAlertDialogFragment;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A simple {@link BaseAlertDialogFragment} subclass.
 * Use the {@link EditDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EditDialog extends BaseAlertDialogFragment implements EditView {
    public static final String TAG = "EditDialog";

    /**
     * Values for mCauseAppearance that choose which presenter check afterTextChanged runs.
     */
    public static final int DEFAULT = 1;
    public static final int RENAME_FILE = 2;
    public static final int CREATE_FOLDER = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CauseAppearance {}

    private EditDialogPresenter mPresenter;

    private EditText mEtEdit;

    private String mEditMessage;
    @CauseAppearance private int mCauseAppearance;

    public static EditDialog newInstance(@CauseAppearance int causeAppearance, @NonNull String title, @NonNull String positiveMessage, @NonNull String editMessage) {
        EditDialog dialog = new EditDialog();

        Bundle args = new Bundle();
        args.putInt("ARG_DIALOG_CAUSE_APPEARANCE", causeAppearance);
        args.putString("ARG_DIALOG_TITLE", title);
        args.putString("ARG_POSITIVE_BUTTON_MESSAGE", positiveMessage);
        args.putString("ARG_DIALOG_EDIT_MESSAGE", editMessage);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new EditDialogPresenter();
        mPresenter.attachView(this);

        getData();

        // The layout must be inflated in onCreate, because the base class reads mView when it
        // builds the dialog later.
        mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit, null);

        findViews(mView);

        populateEditView();
    }

    private void getData() {
        mTitle = getArguments().getString("ARG_DIALOG_TITLE");
        mEditMessage = getArguments().getString("ARG_DIALOG_EDIT_MESSAGE");
        // getInt returns 0 if the key is absent; 0 matches no case, so no check runs on edits.
        mCauseAppearance = getArguments().getInt("ARG_DIALOG_CAUSE_APPEARANCE");
        mPositiveMessage = getArguments().getString("ARG_POSITIVE_BUTTON_MESSAGE");
        mNegativeMessage = ((BaseFragment) getTargetFragment()).getLocalisedString(R.string.misc_cancel);
    }

    private void findViews(android.view.View view) {
        mEtEdit = (EditText) view.findViewById(R.id.et_edit_label);
    }

    private void populateEditView() {
        mEtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs on every edit, including the setText in onActivityCreated, so an empty
                // starting text disables the positive button right away.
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
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Handler h = new Handler(Looper.myLooper());
        // After a restore, the field keeps the text already in it; on a fresh start it gets the
        // initial message.
        final boolean restored = savedInstanceState != null;

        h.post(new Runnable() {
            public void run() {
                String text = restored ? mEtEdit.getText().toString() : mEditMessage;
                mEtEdit.setText(text);
                // Puts the cursor at the end; for example, "notes.txt" gives selection 9.
                mEtEdit.setSelection(text.length());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for the keyboard when the window gets focus and focuses the field so typing goes
        // straight into it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEtEdit.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the dialog stops, whether it was confirmed or cancelled.
        ActivityUtils.hideKeyboard(getActivity());
    }

    @Override
    protected void returnResultToTargetFragment(boolean confirmed) {
        Intent intent = new Intent();
        intent.putExtra("ARG_CONFIRMED_ACTION_DIALOG_SELECTION", confirmed);

        // The variable named requestCode holds the result code; it stays RESULT_CANCELED unless
        // the user confirmed.
        int requestCode = Activity.RESULT_CANCELED;

        if(confirmed) {
            // On confirm, both the original text and the current field text are sent, under
            // separate keys.
            intent.putExtra("ARG_DIALOG_OLD_MESSAGE", mEditMessage);
            intent.putExtra("ARG_DIALOG_EDIT_MESSAGE", mEtEdit.getText().toString());

            requestCode = Activity.RESULT_OK;
        }

        getTargetFragment().onActivityResult(getTargetRequestCode(), requestCode, intent);

        // Once the result is delivered, the presenter drops its reference to this view.
        mPresenter.detachView();
    }

    /**
     * Called by the presenter; the cast holds because the base class builds an AlertDialog.
     */
    @Override
    public void enablePositiveButton(boolean enable) {
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enable);
    }
}
