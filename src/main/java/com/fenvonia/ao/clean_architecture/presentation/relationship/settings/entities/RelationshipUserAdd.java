package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import com.fenvonia.ao.R;

/**
 * The "add users" row of the users list; it carries no data.
 */
public class RelationshipUserAdd extends RelationshipUserItem {

    @Override
    public int getViewType() {
        return R.layout.list_item_relationship_settings_add;
    }
}
