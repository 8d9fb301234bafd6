/*
 * Builds a bottom sheet in code with a grey heading and two tappable rows. Each row's tag holds
 * its button constant. A tap sends that constant straight to the target fragment's
 * onActivityResult and then closes the sheet.
 */
package com.fenvonia.ao.clean_architecture.presentation.item_details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.base.BaseBottomSheetDialogFragment;

/**
 * Bottom sheet asking whether a reply quotes the original message. The choice goes to the target
 * fragment as RESULT_OK with "ARG_REPLY_EMAIL_DIALOG_BUTTON": BUTTON_WITH_HISTORY or
 * BUTTON_WITHOUT_HISTORY. Closing the sheet sends nothing.
 */
public class ReplyEmailBootomActionsDiaolg extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * These values travel as the row tags and come back in the result extra.
     */
    public static final int BUTTON_WITH_HISTORY = 1;
    public static final int BUTTON_WITHOUT_HISTORY = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        // The heading gets no tag or listener, so tapping it does nothing.
        TextView title = createItemView(R.string.n_select_reply_option);
        title.setTextColor(Color.GRAY);
        root.addView(title);

        TextView withHistory = createItemView(R.string.n_reply_with_history);
        withHistory.setTag(BUTTON_WITH_HISTORY);
        withHistory.setOnClickListener(this);
        root.addView(withHistory);

        TextView withoutHistory = createItemView(R.string.n_reply_without_history);
        withoutHistory.setTag(BUTTON_WITHOUT_HISTORY);
        withoutHistory.setOnClickListener(this);
        root.addView(withoutHistory);
        return root;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        // The tag is stored as an Integer, and this cast unboxes it; only the two rows have this
        // listener.
        result.putExtra("ARG_REPLY_EMAIL_DIALOG_BUTTON", (int) v.getTag());
        // The result is delivered by a direct call, so the caller must set a target fragment and
        // request code before showing the sheet.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        dismiss();
    }
}
