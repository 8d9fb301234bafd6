/*
 * Header row of the users list: it holds a fixed, non-null title and reports its own layout as its
 * view type.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;

/**
 * Section header row of the users list, showing its title.
 */
public class RelationshipUserSection extends RelationshipUserItem {
    @NonNull private final String title;

    public RelationshipUserSection(@NonNull String title) {
        this.title = title;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * The layout resource id serves as the view type.
     */
    @Override
    public int getViewType() {
        return R.layout.list_item_relationship_settings_section;
    }
}
