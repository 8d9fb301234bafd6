/*
 * Wraps one RelationshipUser as a list row whose view type is the content row layout id, so an
 * adapter can choose the holder from that layout.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;

public class RelationshipUserContent extends RelationshipUserItem {
    @NonNull private final RelationshipUser user;

    public RelationshipUserContent(@NonNull RelationshipUser user) {
        this.user = user;
    }

    @NonNull
    public RelationshipUser getUser() {
        return user;
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_relationship_settings_content;
    }
}
