package com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;

/**
 * Bottom sheet asking how shared content goes to the picked relationship: into its vault, as a
 * message, or on its chat. The choice goes to the target fragment as RESULT_OK with
 * "ARG_SELECTED_SHARE_TYPE" (SHARE_TO_VAULT, SHARE_BY_EMAIL or SHARE_BY_CHAT); closing the sheet
 * without a choice sends RESULT_CANCELED. My Area is the user's own space, so it offers the vault
 * only.
 */
public class SelectHowToShareDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public static final int SHARE_TO_VAULT = 1;
    public static final int SHARE_BY_EMAIL = 2;
    public static final int SHARE_BY_CHAT = 3;

    private boolean isActionSelected;

    /**
     * @param contentType         the shared content's MIME type; whether files come with it is
     *                            checked by the caller once the vault is chosen
     * @param checkedRelationType id of the relationship tab the relation was picked on
     */
    public static SelectHowToShareDialog newInstance(@NonNull String contentType, int checkedRelationType) {
        SelectHowToShareDialog dialog = new SelectHowToShareDialog();
        Bundle args = new Bundle();
        args.putString("ARG_CONTENT_TYPE", contentType);
        args.putInt("ARG_CHECKED_RELATION_TYPE", checkedRelationType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isMyArea = getArguments().getInt("ARG_CHECKED_RELATION_TYPE") == R.id.rbtn_my_area;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = createItemView(R.string.n_title_share);
        title.setTextColor(Color.GRAY);
        root.addView(title);
        root.addView(createOption(R.string.n_title_share_with_vault, SHARE_TO_VAULT));
        if (!isMyArea) {
            root.addView(createOption(R.string.n_title_share_with_message, SHARE_BY_EMAIL));
            root.addView(createOption(R.string.n_title_share_with_chat, SHARE_BY_CHAT));
        }
        return root;
    }

    private TextView createOption(@StringRes int label, int shareType) {
        TextView option = createItemView(label);
        option.setTag(shareType);
        option.setOnClickListener(this);
        return option;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra("ARG_SELECTED_SHARE_TYPE", (int) v.getTag());
        // Set before dismiss, whose onDismiss would otherwise also report a cancel.
        isActionSelected = true;
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isActionSelected) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }
}
