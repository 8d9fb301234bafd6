/*
 * Binds one contact to a compact row in a horizontal list, made of a name label and an avatar
 * flagged for horizontal layout. The label shows the name, or the first email when there is no
 * name. The avatar prefers the URL and otherwise falls back to initials or a default picture.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.viewholder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.presentation.invite.views.ContactAvatarView;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

public class InviteHorizontalContactViewHolder extends InviteContactViewHolder {

    public InviteHorizontalContactViewHolder(View itemView) {
        super(itemView);
        // Runs after findViews, so mCavPreview is already assigned here.
        mCavPreview.setInHorizontalList(true);
    }

    @Override
    protected void findViews(View itemView) {
        mHtvName = (HelveticaNeueTextView) itemView.findViewById(R.id.htv_list_item_horizontal_contact_name);
        mCavPreview = (ContactAvatarView) itemView.findViewById(R.id.cav_list_item_horizontal_contact_avatar);
    }

    @Override
    public void bind(@NonNull InviteContact contact) {
        String name = contact.getName();
        String avatarUrl = contact.getAvatarUrl();
        String shortName = contact.getShortName();
        // Null when the contact has no emails; it is used only as the fallback label.
        String firstEmail = contact.getEmails().isEmpty() ? null : contact.getEmails().get(0);

        // Named contacts show initials when there is no avatar URL. Unnamed ones show the first
        // email with a generic avatar instead.
        if (!TextUtils.isEmpty(name)) {
            mHtvName.setText(name);

            if (!TextUtils.isEmpty(avatarUrl)) {
                mCavPreview.showAvatar(avatarUrl);
            } else {
                mCavPreview.showShortName(shortName);
            }
        } else {
            mHtvName.setText(firstEmail);

            if (!TextUtils.isEmpty(avatarUrl)) {
                mCavPreview.showAvatar(avatarUrl);
            } else {
                mCavPreview.showDefaultAvatar();
            }
        }
        // Applied on every bind so a reused row never keeps the previous contact's selection
        // state.
        mCavPreview.setContactSelected(contact.isSelected());
    }
}
