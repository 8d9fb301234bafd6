package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.Utils;

/**
 * The office tools screen of the picked relationship (hub action 6). No tool is wired to it, so it
 * shows the office tools prompt only.
 */
public class OfficeToolsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.st_ao_nav_btn_office_tools_text));

        final TextView tvPrompt = new TextView(this);
        final int padding = Utils.dpToPx(16);
        tvPrompt.setPadding(padding, padding, padding, padding);
        tvPrompt.setText(getLocalisedString(R.string.widget_office_tools_p));
        setContentView(tvPrompt);
    }
}
