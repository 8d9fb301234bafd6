/*
 * RecyclerView row holder that displays one ESignRecipient. The constructor looks up the row's
 * views once, and bind refills all of them each time the row is shown. bind turns the time string
 * into a long for DateTimeFormatter, colours the status by its ESignStatus constant, and shows the
 * IP and device section only when both values exist.
 */
package com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ESignStatus;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.DateTimeFormatter;

public class ESingResponseViewHolder extends RecyclerView.ViewHolder {

    private HelveticaNeueTextView htvFileName;
    private HelveticaNeueTextView htvName;
    private HelveticaNeueTextView htvStatus;
    private HelveticaNeueTextView htvDate;
    private HelveticaNeueTextView htvIpAddress;
    private HelveticaNeueTextView htvDevice;
    private View vDivider;
    private HelveticaNeueTextView htvAdditionalInfo;
    private HelveticaNeueTextView htvLabelIpAddress;
    private HelveticaNeueTextView htvLabelDevice;

    public ESingResponseViewHolder(View itemView) {
        super(itemView);
        htvFileName = itemView.findViewById(R.id.htv_file_name);
        htvName = itemView.findViewById(R.id.htv_name);
        htvStatus = itemView.findViewById(R.id.htv_status);
        htvDate = itemView.findViewById(R.id.htv_date);
        htvDevice = itemView.findViewById(R.id.htv_device);
        htvLabelDevice = itemView.findViewById(R.id.htv_label_device);
        htvIpAddress = itemView.findViewById(R.id.htv_ip_address);
        htvLabelIpAddress = itemView.findViewById(R.id.htv_label_ip_address);
        vDivider = itemView.findViewById(R.id.v_divider);
        htvAdditionalInfo = itemView.findViewById(R.id.htv_additional_info);
    }

    public void bind(ESignRecipient eSignRecipient) {
        htvFileName.setText(eSignRecipient.getFileName());
        htvName.setText(eSignRecipient.getDisplayName());
        // Long.valueOf throws NumberFormatException if the stored time is not a decimal integer
        // string.
        htvDate.setText(DateTimeFormatter.formatTimeDateString(Long.valueOf(eSignRecipient.getESignStatusTimeUTC())));
        // ESignStatus.valueOf throws IllegalArgumentException for an indicator that matches no
        // constant. A gives the accept colour, R gives red, P gives the pending colour, and any
        // other constant leaves the colour as it was.
        if (ESignStatus.valueOf(eSignRecipient.getESignStatusInd()) == ESignStatus.A) {
            htvStatus.setTextColor(itemView.getResources().getColor(R.color.e_sign_accept_label));
        } else if (ESignStatus.valueOf(eSignRecipient.getESignStatusInd()) == ESignStatus.R) {
            htvStatus.setTextColor(itemView.getResources().getColor(R.color.scheme_color_red));
        } else if (ESignStatus.valueOf(eSignRecipient.getESignStatusInd()) == ESignStatus.P) {
            htvStatus.setTextColor(itemView.getResources().getColor(R.color.e_sign_pending));
        }
        // The label is the enum constant's toString, not the raw indicator string.
        htvStatus.setText(ESignStatus.valueOf(eSignRecipient.getESignStatusInd()).toString());
        // Both values are required; if only one is present, the whole section is hidden, including
        // the labels, the divider and the additional-info text. Each branch sets all six views
        // because a reused row may still hold the previous recipient's visibility.
        if (eSignRecipient.getESignIPAddress() != null && eSignRecipient.getESignAccessDesc() != null) {
            htvIpAddress.setVisibility(View.VISIBLE);
            htvDevice.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
            htvAdditionalInfo.setVisibility(View.VISIBLE);
            htvLabelDevice.setVisibility(View.VISIBLE);
            htvLabelIpAddress.setVisibility(View.VISIBLE);
            htvIpAddress.setText(eSignRecipient.getESignIPAddress());
            htvDevice.setText(eSignRecipient.getESignAccessDesc());
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes no space in the row.
            htvIpAddress.setVisibility(View.GONE);
            htvDevice.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
            htvAdditionalInfo.setVisibility(View.GONE);
            htvLabelDevice.setVisibility(View.GONE);
            htvLabelIpAddress.setVisibility(View.GONE);
        }
    }
}
