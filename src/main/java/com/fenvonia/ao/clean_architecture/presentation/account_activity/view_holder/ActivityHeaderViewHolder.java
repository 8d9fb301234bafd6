/*
 * Binds an AccountActivityHeader into a row whose text view holds a format pattern, and
 * substitutes the current IP address into that pattern.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity.view_holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityHeader;

public class ActivityHeaderViewHolder extends ActivityViewHolder {

    private TextView tvIpAddress;
    /**
     * Pattern read from the view's layout text on the first bind; it is null until then.
     */
    private String ipAddressFormat;

    public ActivityHeaderViewHolder(@NonNull final View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews() {
        tvIpAddress = itemView.findViewById(R.id.tv_account_activity_ip);
    }

    public void bind(@NonNull final AccountActivityHeader item) {
        // The pattern is captured only once because bind overwrites the view's text. On a recycled
        // holder, reading it again would return the formatted IP instead of the pattern.
        if (ipAddressFormat == null) {
            ipAddressFormat = tvIpAddress.getText().toString();
        }
        tvIpAddress.setText(String.format(ipAddressFormat, item.getCurrentIPAddress()));
    }
}
