/*
 * Bottom sheet with two items, user and group, that returns an invite type to the target fragment
 * under ARG_INVITE_TYPE with RESULT_OK and then dismisses itself.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;

public class NewRelationTypeDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = "NewRelationTypeDialog";

    private View mRoot;

    public static NewRelationTypeDialog newInstance() {
        return new NewRelationTypeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field; the two items are looked up directly and need no fields of
        // their own.
        mRoot = inflater.inflate(R.layout.dialog_new_relation, container, false);
        mRoot.findViewById(R.id.bsdi_new_relation_user).setOnClickListener(this);
        mRoot.findViewById(R.id.bsdi_new_relation_group).setOnClickListener(this);

        applyTheme(null);
        applyUserRights();
        return mRoot;
    }

    @Override
    public void onClick(View view) {
        // 1000 invites a user, 1001 invites a group
        int inviteType = 1000;

        // Any view other than the group item keeps the user value, so the user item needs no case.
        switch (view.getId()) {
            case R.id.bsdi_new_relation_group:
                inviteType = 1001;
                break;
        }

        Intent result = new Intent();
        result.putExtra("ARG_INVITE_TYPE", inviteType);
        // Requires a target fragment; its request code comes back unchanged with the result.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        dismiss();
    }
}
