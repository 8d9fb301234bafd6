/*
 * Shared ParentViewHolder base type for the team subheader and team content holders.
 */
package com.fenvonia.ao.ui.adapters.relationships.team;

import android.support.annotation.NonNull;
import android.view.View;

import com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview.ParentViewHolder;

public abstract class TeamViewHolder extends ParentViewHolder {
    public TeamViewHolder(@NonNull View v) {
        super(v);
    }
}
