/*
 * A bottom sheet that offers two ways to delete a versioned file and reports the choice to the
 * fragment that set it as its target. A tap on either item puts the matching BUTTON_ constant
 * under the "ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON" extra, sends RESULT_OK to the target's
 * onActivityResult and dismisses the sheet. If the sheet closes any other way, onDismiss sends
 * RESULT_CANCELED with an empty intent. Both paths call getTargetFragment(), so a target must be
 * set before the sheet is shown.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;
import com.fenvonia.ao.ui.views.BottomSheetDialogItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeleteVersionedFileBottomActionsDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private BottomSheetDialogItem mBsdiDeleteLatest;
    private BottomSheetDialogItem mBsdiDeleteHistory;

    /**
     * These values travel in the result extra, and the target fragment compares against them, so
     * changing them changes what the receiver sees.
     */
    public static final int BUTTON_DELETE_LATEST = 1;
    public static final int BUTTON_DELETE_HISTORY = 2;

    /**
     * With SOURCE retention the IntDef exists only for lint checks on int parameters, not at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BUTTON_DELETE_LATEST, BUTTON_DELETE_HISTORY})
    public @interface Action {
    }

    /**
     * Set before dismiss() in onClick, so that onDismiss, which dismiss() triggers, does not send
     * a second, cancelling result.
     */
    private boolean isActionSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_dialog_delete_versioned_file_actions, container, false);

        findViews(view);

        setListeners();

        applyTheme(null);

        return view;
    }

    private void findViews(View view) {
        mBsdiDeleteLatest = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_delete_actions_delete_latest_version);
        mBsdiDeleteHistory = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_delete_actions_delete_complete_file_history);
    }

    private void setListeners() {
        mBsdiDeleteLatest.setOnClickListener(this);
        mBsdiDeleteHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // An id that matches neither case leaves the intent without the extra, but RESULT_OK is
        // still sent below.
        switch (v.getId()) {
            case R.id.bsdi_delete_actions_delete_latest_version:
                intent.putExtra("ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON", BUTTON_DELETE_LATEST);
                break;

            case R.id.bsdi_delete_actions_delete_complete_file_history:
                intent.putExtra("ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON", BUTTON_DELETE_HISTORY);
                break;
        }

        isActionSelected = true;
        // The result goes straight to the target's onActivityResult with the request code given
        // when the target was set, rather than through an activity.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // report a cancellation when the dialog was closed without choosing an action
        if (!isActionSelected) {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
        }
    }
}
