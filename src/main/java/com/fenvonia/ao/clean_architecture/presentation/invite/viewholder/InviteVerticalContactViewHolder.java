/*
 * Binds one contact to a detailed vertical-list row with name, mobile and email lines and an
 * avatar. Contacts of type EXISTING or RELATIONS show only their name and initials. All other
 * contacts get summaries of their first email and first mobile. Because RecyclerView reuses
 * holders, every branch of bind sets the visibility of the detail lines explicitly rather than
 * relying on the previous state.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.viewholder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.invite.views.ContactAvatarView;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

public class InviteVerticalContactViewHolder extends InviteContactViewHolder {

    /**
     * These fields have no initializers, so the values assigned in findViews during the super
     * constructor survive.
     */
    private HelveticaNeueTextView mHtvMobileNumber;
    private HelveticaNeueTextView mHtvEmail;

    public InviteVerticalContactViewHolder(View itemView) {
        super(itemView);
        mCavPreview.setInHorizontalList(false);
        // This holder never uses the status line of the layout, so it is hidden once at
        // construction rather than on each bind.
        itemView.findViewById(R.id.htv_list_item_contact_info_status).setVisibility(View.GONE);
    }

    @Override
    protected void findViews(View itemView) {
        mHtvName = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_contact_info_name);
        mHtvMobileNumber = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_contact_info_mobile_number);
        mHtvEmail = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_contact_info_email);
        mCavPreview = (ContactAvatarView) itemView.findViewById(R.id.cav_list_item_contact_info_avatar);
    }

    @Override
    public void bind(@NonNull InviteContact contact) {
        String name = contact.getName();
        String avatarUrl = contact.getAvatarUrl();
        String shortName = contact.getShortName();

        // For these two types the row carries only the name and initials, even when an avatar URL
        // exists.
        if (contact.getType() == InviteContactSourceType.EXISTING || contact.getType() == InviteContactSourceType.RELATIONS) {
            mHtvName.setText(name);
            mCavPreview.showShortName(shortName);

            mHtvEmail.setVisibility(View.GONE);
            mHtvMobileNumber.setVisibility(View.GONE);

        } else {
            StringBuilder emailBuilder = new StringBuilder();
            StringBuilder mobileBuilder = new StringBuilder();

            // The summary shows the first entry and counts the rest. Three emails give the first
            // one followed by " and 2 more", a single email shows alone, and an empty list gives
            // "No email".
            if (!contact.getEmails().isEmpty()) {
                emailBuilder.append(contact.getEmails().get(0));
                if (contact.getEmails().size() > 1) {
                    emailBuilder.append(String.format(" and %s more", contact.getEmails().size() - 1));
                }
            } else {
                emailBuilder.append("No email");
            }
            // Mobiles follow the same scheme, with "No phone number" when the list is empty.
            if (!contact.getMobileNumbers().isEmpty()) {
                mobileBuilder.append(contact.getMobileNumbers().get(0));
                if (contact.getMobileNumbers().size() > 1) {
                    mobileBuilder.append(String.format(" and %s more", contact.getMobileNumbers().size() - 1));
                }
            } else {
                mobileBuilder.append("No phone number");
            }
            String email = emailBuilder.toString();
            String mobile = mobileBuilder.toString();

            // With a name, the name takes the title and both summaries go on their own lines.
            if (!TextUtils.isEmpty(name)) {
                mHtvName.setText(name);

                if (!TextUtils.isEmpty(mobile)) {
                    mHtvMobileNumber.setVisibility(View.VISIBLE);
                    mHtvMobileNumber.setText(mobile);
                } else {
                    mHtvMobileNumber.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(email)) {
                    mHtvEmail.setVisibility(View.VISIBLE);
                    mHtvEmail.setText(email);
                } else {
                    mHtvEmail.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(avatarUrl)) {
                    mCavPreview.showAvatar(avatarUrl);
                } else {
                    mCavPreview.showShortName(shortName);
                }
            } else {
                // Without a name, the email summary moves into the title, so the separate email
                // line is hidden to avoid showing it twice. The default avatar replaces initials
                // when there is no avatar URL.
                mHtvName.setText(email);
                mHtvEmail.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(mobile)) {
                    mHtvMobileNumber.setVisibility(View.VISIBLE);
                    mHtvMobileNumber.setText(mobile);
                } else {
                    mHtvMobileNumber.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(avatarUrl)) {
                    mCavPreview.showAvatar(avatarUrl);
                } else {
                    mCavPreview.showDefaultAvatar();
                }
            }
        }
        // Selection is reapplied for every contact type, after either branch.
        mCavPreview.setContactSelected(contact.isSelected());
    }
}
