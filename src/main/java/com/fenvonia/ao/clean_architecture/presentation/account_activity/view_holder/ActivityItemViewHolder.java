/*
 * Fills one activity row from an AccountActivityContent. It shows two formatted timestamps,
 * location, IP and access type, plus an optional details block for the user agent. The date colour
 * marks sessions that are still logged in.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity.view_holder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.entity.AccountActivityContent;
import com.fenvonia.ao.utils.DateTimeFormatter;

public class ActivityItemViewHolder extends ActivityViewHolder {

    private TextView tvAccessType;
    private TextView tvDate;
    private TextView tvSignedIn;
    private TextView tvLocation;
    private TextView tvIpAddress;
    private TextView tvDetails;
    private LinearLayout llDetails;

    public ActivityItemViewHolder(@NonNull final View itemView) {
        super(itemView);
        findViews();
    }

    @Override
    protected void findViews() {
        tvAccessType = itemView.findViewById(R.id.tv_activity_access_type);
        tvDate = itemView.findViewById(R.id.tv_activity_date);
        tvSignedIn = itemView.findViewById(R.id.tv_activity_signed_in);
        tvLocation = itemView.findViewById(R.id.tv_activity_location);
        tvIpAddress = itemView.findViewById(R.id.tv_activity_ip_address);
        tvDetails = itemView.findViewById(R.id.tv_activity_details);
        llDetails = itemView.findViewById(R.id.ll_activity_details);
    }

    public void bind(@NonNull final AccountActivityContent item) {
        // Both timestamps are scaled by 1000 before formatting, e.g. 1700000000 becomes
        // 1700000000000. The product is computed as a long, so it stays exact.
        tvDate.setText(DateTimeFormatter.getFormattedActivityDate(item.getLastUsedDateUTC() * 1000));
        // The signed-in line shows the access time, while the date line above shows the last-used
        // time.
        tvSignedIn.setText(DateTimeFormatter.getFormattedActivityDate(item.getAccessTimeUTC() * 1000));
        tvLocation.setText(item.getCountryName());
        tvIpAddress.setText(item.getIpAddress());
        tvAccessType.setText(item.getAccessDesc());

        // Visibility is set on both branches because a recycled holder keeps the state of the row
        // it showed before. An empty or null user agent hides the whole details block.
        if (!TextUtils.isEmpty(item.getUserAgent())) {
            tvDetails.setText(item.getUserAgent());
            llDetails.setVisibility(View.VISIBLE);
        } else
            llDetails.setVisibility(View.GONE);

        // Green marks a session still logged in and black any other. The colour is set on every
        // bind for the same recycling reason.
        tvDate.setTextColor(ContextCompat.getColor(itemView.getContext(), item.isStillLoggedIn() ? R.color.scheme_color_green : R.color.scheme_color_black));
    }
}
