/*
 * Shows a progress dialog with a single message line taken from the fragment arguments.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.progress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.R;

public class SimpleProgressDialog extends ProcessingProgressDialog
{
    @Override
    void setupView(View rootView, @Nullable Bundle savedInstanceState)
    {

        // A missing PROGRESS_TEXT argument yields null, which leaves the message view empty.
        String text = getArguments().getString("PROGRESS_TEXT");
        TextView message = (TextView) rootView.findViewById(R.id.tv_message);
        message.setText(text);

    }

    @Override
    int getLayoutId()
    {

        return R.layout.dialog_simple_progress;
    }
}
