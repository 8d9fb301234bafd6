/*
 * Offers copy and quote actions for one chat message in a custom-layout alert dialog, and reports
 * the choice back. The message arrives as a Serializable argument and is checked while the dialog
 * is created. The base class binds the two option views once the dialog is first shown. A tap on
 * either view sends the message and an action code to the target fragment with RESULT_OK, then
 * dismisses the dialog.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_CHAT_MESSAGE;
import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_CHAT_MESSAGE_LONG_CLICK_ACTION;

public class ChatTextMessageLongClickDialog extends AlertDialogFragment implements View.OnClickListener {

    public static final String TAG = "ChatTextMessageLongClickDialog";

    /**
     * 101 and 102 are also the values of SEND and SEND_AND_FORWARD in SendMessageActionDialog, so
     * a receiver tells the results apart by the extra key ARG_CHAT_MESSAGE_LONG_CLICK_ACTION, not
     * by the number.
     */
    public static final int COPY = 101;
    public static final int QUOTE = 102;

    /**
     * SOURCE retention means the annotation only guides lint checks on int values and is gone at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COPY, QUOTE})
    public @interface Action {
    }


    private HelveticaNeueTextView mHtvCopy;
    private HelveticaNeueTextView mHtvQuote;
    private ChatMessage mChatMessage;

    @Override
    public void initContentComponents(@NonNull Bundle args) {
        super.initContentComponents(args);
        // This check runs during onCreateDialog, so a missing message fails before the dialog
        // appears rather than in the click handler.
        mChatMessage = (ChatMessage) args.getSerializable(ARG_CHAT_MESSAGE);

        if (mChatMessage == null) throw new IllegalArgumentException("Provide chat message.");

    }

    @Override
    protected void findViews(AlertDialog dialog) {
        // Both ids must exist in the layout passed through ARG_LAYOUT_ID, and findViews runs only
        // when that id is nonzero.
        mHtvCopy = (HelveticaNeueTextView) dialog.findViewById(R.id.tv_chat_message_long_actions_copy);
        mHtvQuote = (HelveticaNeueTextView) dialog.findViewById(R.id.tv_chat_message_long_actions_quote);
    }

    @Override
    protected void setListeners() {
        mHtvCopy.setOnClickListener(this);
        mHtvQuote.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int action;
        switch (v.getId()) {
            case R.id.tv_chat_message_long_actions_copy:
                action = COPY;
                break;
            case R.id.tv_chat_message_long_actions_quote:
                action = QUOTE;
                break;
            default:
                throw new IllegalArgumentException("Add action for view: " + v.toString());
        }

        final Intent intent = new Intent();
        intent.putExtra(ARG_CHAT_MESSAGE, mChatMessage);
        intent.putExtra(ARG_CHAT_MESSAGE_LONG_CLICK_ACTION, action);
        returnResult(intent, RESULT_OK);
    }
}
