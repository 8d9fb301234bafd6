/*
 * Shows a bottom sheet offering a standard or an e-sign attachment and reports the pick to the
 * target fragment. onCreateView binds and wires both items and applies the theme. onClick writes
 * the matching BUTTON_ constant under ARG_ATTACHMENT_TYPE, calls the target fragment's
 * onActivityResult with RESULT_OK and dismisses. A target fragment must be set, or the click
 * fails.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;
import com.fenvonia.ao.ui.views.BottomSheetDialogItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttachmentTypeDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Values sent under ARG_ATTACHMENT_TYPE and allowed by the Action annotation.
     */
    public static final int BUTTON_STANDARD_ATTACHMENT = 1;

    public static final int BUTTON_E_SIGN_ATTACHMENT = 2;

    private BottomSheetDialogItem mBsdiStandardAttachment;

    private BottomSheetDialogItem mBsdiESignAttachment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.bottom_sheet_dialog_attachment_type, container, false);

        findViews(dialogView);
        setListeners();
        applyTheme(null);
        return dialogView;
    }

    private void findViews(View view) {
        mBsdiStandardAttachment = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_attachment_standard);
        mBsdiESignAttachment = (BottomSheetDialogItem) view.findViewById(R.id.bsdi_attachment_e_sign);
    }

    private void setListeners() {
        mBsdiStandardAttachment.setOnClickListener(this);
        mBsdiESignAttachment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent resultIntent = new Intent();

        // Other ids add no extra, yet the result is still sent as RESULT_OK.
        switch (view.getId()) {
            case R.id.bsdi_attachment_standard:
                resultIntent.putExtra("ARG_ATTACHMENT_TYPE", BUTTON_STANDARD_ATTACHMENT);
                break;
            case R.id.bsdi_attachment_e_sign:
                resultIntent.putExtra("ARG_ATTACHMENT_TYPE", BUTTON_E_SIGN_ATTACHMENT);
                break;
        }

        // The sheet is dismissed only after the target has received the result, which carries the
        // request code set with the target fragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);
        dismiss();
    }

    /**
     * Source-retained, used by lint to check ints passed as attachment types.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BUTTON_STANDARD_ATTACHMENT, BUTTON_E_SIGN_ATTACHMENT})
    public @interface Action {
    }
}
