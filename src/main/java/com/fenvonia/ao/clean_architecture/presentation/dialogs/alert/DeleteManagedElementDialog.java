/*
 * Asks for confirmation before deleting one managed element, whose String id must be supplied as
 * ARG_MANAGED_ELEMENT_ID. Pressing the positive button returns that id to the target fragment with
 * RESULT_OK, while the negative button and cancel return no Intent.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_MANAGED_ELEMENT_ID;

public class DeleteManagedElementDialog extends AlertDialogFragment {

    private String mElementId;

    @Override
    public void initContentComponents(@NonNull Bundle args) {
        super.initContentComponents(args);
        mElementId = args.getString(ARG_MANAGED_ELEMENT_ID);
        if (mElementId == null) throw new IllegalArgumentException("Provide id for element.");
    }

    @Nullable
    @Override
    protected Intent createButtonClickedResult(int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                final Intent intent = new Intent();
                intent.putExtra(ARG_MANAGED_ELEMENT_ID, mElementId);
                return intent;
            default:
                return super.createButtonClickedResult(which);
        }

    }
}
