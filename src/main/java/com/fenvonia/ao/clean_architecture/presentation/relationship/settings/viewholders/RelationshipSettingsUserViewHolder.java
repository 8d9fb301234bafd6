/*
 * Renders one relationship user in a list row. The constructor caches the row's views, and bind
 * fills them from a RelationshipUserContent each time the row is shown or reused. Confirmed users
 * show their mobile number and email when present, plus an online or offline status. Unconfirmed
 * users show only the name, the avatar and a grey "Unconfirmed" label.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.invite.views.ContactAvatarView;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserContent;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

public class RelationshipSettingsUserViewHolder extends RecyclerView.ViewHolder {
    private HelveticaNeueTextView htvName;
    private HelveticaNeueTextView htvStatus;
    private HelveticaNeueTextView htvMobileNumber;
    private HelveticaNeueTextView htvEmail;
    private ContactAvatarView cavPreview;

    public RelationshipSettingsUserViewHolder(@NonNull View itemView) {
        super(itemView);
        findViews(itemView);
        // The status view is made visible once here; bind only changes its text and colour, never
        // its visibility.
        htvStatus.setVisibility(View.VISIBLE);
    }

    private void findViews(View itemView) {
        htvName = itemView.findViewById(R.id.htv_list_item_contact_info_name);
        htvMobileNumber = itemView.findViewById(R.id.htv_list_item_contact_info_mobile_number);
        htvEmail = itemView.findViewById(R.id.htv_list_item_contact_info_email);
        htvStatus = itemView.findViewById(R.id.htv_list_item_contact_info_status);
        cavPreview = itemView.findViewById(R.id.cav_list_item_contact_info_avatar);
    }

    public void bind(@NonNull RelationshipUserContent userContent) {
        RelationshipUser user = userContent.getUser();
        String userFullName = user.getPersonalName();
        String shortName = user.getShortName();
        String mobileNumber = user.getMobileNumber();
        String email = user.getEmail();

        htvName.setText(userFullName);

        // Every branch sets the mobile and email views either visible or gone, because a recycled
        // holder would otherwise keep the previous user's shown or hidden state.
        if (user.isConfirmed()) {
            if (!TextUtils.isEmpty(mobileNumber)) {
                htvMobileNumber.setVisibility(View.VISIBLE);
                htvMobileNumber.setText(mobileNumber);
            } else {
                htvMobileNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(email)) {
                htvEmail.setVisibility(View.VISIBLE);
                htvEmail.setText(email);
            } else {
                htvEmail.setVisibility(View.GONE);
            }

            // For example, an online user gets the online string in green, and an offline user
            // gets the offline string in red.
            int resStringId = user.isOnline() ? R.string.misc_online : R.string.misc_offline;
            int resColorId = user.isOnline() ? R.color.scheme_color_green : R.color.scheme_color_red;
            int color = ContextCompat.getColor(itemView.getContext(), resColorId);
            htvStatus.setText(resStringId);
            htvStatus.setTextColor(color);
        } else {
            htvMobileNumber.setVisibility(View.GONE);
            htvEmail.setVisibility(View.GONE);
            htvStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.scheme_color_light_gray));
            htvStatus.setText("Unconfirmed");
        }

        // A null or empty short name falls back to the default avatar.
        if (!TextUtils.isEmpty(shortName)) {
            cavPreview.showShortName(shortName);
        } else {
            cavPreview.showDefaultAvatar();
        }

        // Selection is cleared on each bind, so a reused avatar never keeps an earlier row's
        // selected state.
        cavPreview.setContactSelected(false);
    }
}
