/*
 * Base for invite-list rows. The constructor calls findViews before any subclass constructor body
 * or field initializer runs, so subclasses assign mHtvName and mCavPreview there. Any subclass
 * field assigned in findViews must have no initializer, since that would overwrite it.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.presentation.invite.views.ContactAvatarView;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

public abstract class InviteContactViewHolder extends RecyclerView.ViewHolder {

    HelveticaNeueTextView mHtvName;
    ContactAvatarView mCavPreview;

    InviteContactViewHolder(View itemView) {
        super(itemView);
        findViews(itemView);
    }

    protected abstract void findViews(View itemView);

    public abstract void bind(@NonNull InviteContact contact);
}
