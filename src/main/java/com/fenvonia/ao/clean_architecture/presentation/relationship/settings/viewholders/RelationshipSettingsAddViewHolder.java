/*
 * Holds a list row whose only setup is showing the default avatar once, when the holder is
 * created. With no bind method, its content stays the same however often it is reused.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.viewholders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.invite.views.ContactAvatarView;

public class RelationshipSettingsAddViewHolder extends RecyclerView.ViewHolder {
    public RelationshipSettingsAddViewHolder(@NonNull View itemView) {
        super(itemView);
        ((ContactAvatarView) itemView.findViewById(R.id.cav_list_item_relationship_settings_add_preview)).showDefaultAvatar();
    }
}
