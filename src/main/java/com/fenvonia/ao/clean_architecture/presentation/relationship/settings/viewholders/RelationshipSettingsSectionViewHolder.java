/*
 * Shows a section header row. The title view is looked up once in the constructor, and bind copies
 * the section's title into it, so a recycled holder shows the section it was bound to last.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.viewholders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserSection;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;

public class RelationshipSettingsSectionViewHolder extends RecyclerView.ViewHolder {
    private HelveticaNeueTextView htvTitle;

    public RelationshipSettingsSectionViewHolder(@NonNull View itemView) {
        super(itemView);
        htvTitle = itemView.findViewById(R.id.htv_list_item_relationship_settings_section_title);
    }

    public void bind(@NonNull RelationshipUserSection section) {
        htvTitle.setText(section.getTitle());
    }
}
