/*
 * Binds a subheader row in the team list, showing either a star icon for the favorite section or
 * the section name as text.
 */
package com.fenvonia.ao.ui.adapters.relationships.team;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.relations.team.TeamSubheaderItem;
import com.fenvonia.ao.io.models.relations.team.TeamViewItem;

public class TeamSubheaderViewHolder extends TeamViewHolder {
    private TextView tvSubheaderTitle;

    public TeamSubheaderViewHolder(@NonNull View v) {
        super(v);
        findViews();
    }

    private void findViews() {
        tvSubheaderTitle = itemView.findViewById(R.id.tv_subheader_name);
    }

    /**
     * Casts to TeamSubheaderItem, so any other TeamViewItem throws ClassCastException.
     */
    public void bind(@NonNull TeamViewItem teamViewItem) {
        populateSubheaderItem((TeamSubheaderItem) teamViewItem);
    }

    private void populateSubheaderItem(TeamSubheaderItem subheaderItem) {
        // Both branches set the icon and the text together, so a recycled holder drops the
        // previous section's look. A null name throws NullPointerException.
        if (subheaderItem.getSubheaderName().equals("favorite")) {
            tvSubheaderTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_favorite, 0, 0, 0);
            tvSubheaderTitle.setText("");
        } else {
            tvSubheaderTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvSubheaderTitle.setText(subheaderItem.getSubheaderName());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
    }
}
