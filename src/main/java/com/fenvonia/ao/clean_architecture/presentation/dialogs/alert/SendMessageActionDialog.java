/*
 * Lets the user choose between sending a message and sending and forwarding it, through two views
 * in a custom layout. The base class binds the views after the dialog first shows. A tap maps the
 * view id to SEND or SEND_AND_FORWARD, puts it under ARG_SEND_MESSAGE_ACTION in a new Intent,
 * returns it with RESULT_OK and dismisses the dialog. No arguments beyond the base ones are read.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert;

import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_SEND_MESSAGE_ACTION;

public class SendMessageActionDialog extends AlertDialogFragment implements View.OnClickListener {

    public static final int SEND = 101;
    public static final int SEND_AND_FORWARD = 102;
    public static final String TAG = SendMessageActionDialog.class.getSimpleName();

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SEND, SEND_AND_FORWARD})
    public @interface Action {
    }


    private HelveticaNeueTextView mHtvSend;
    private HelveticaNeueTextView mHtvSendAndForward;

    @Override
    protected void findViews(AlertDialog dialog) {
        // Both ids must be in the layout given through ARG_LAYOUT_ID, and this hook runs only for
        // a nonzero layout id.
        mHtvSend = (HelveticaNeueTextView) dialog.findViewById(R.id.tv_send_message);
        mHtvSendAndForward = (HelveticaNeueTextView) dialog.findViewById(R.id.tv_send_message_and_forward);
    }

    @Override
    protected void setListeners() {
        mHtvSend.setOnClickListener(this);
        mHtvSendAndForward.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int action;
        switch (v.getId()) {
            case R.id.tv_send_message:
                action = SEND;
                break;
            case R.id.tv_send_message_and_forward:
                action = SEND_AND_FORWARD;
                break;
            default:
                // Reached only if this listener is attached to a view other than the two bound in
                // setListeners.
                throw new IllegalArgumentException("Add action for view: " + v.toString());
        }

        final Intent intent = new Intent();
        intent.putExtra(ARG_SEND_MESSAGE_ACTION, action);
        returnResult(intent, RESULT_OK);
    }
}
