/*
 * Binds one member row under a team, showing the member's name and an online colour on the icon.
 */
package com.fenvonia.ao.ui.adapters.relationships.team;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.relations.team.TeamUser;
import com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview.ChildViewHolder;

public class TeamUserViewHolder extends ChildViewHolder {

    private TextView tvName;
    private TextView tvIcon;

    public TeamUserViewHolder(@NonNull View v) {
        super(v);
        findViews();
    }

    private void findViews() {
        tvName = itemView.findViewById(R.id.tv_name);
        tvIcon = itemView.findViewById(R.id.itv_icon);
    }

    public void bind(@NonNull TeamUser teamUser) {
        int onlineStatusColor;
        // Only an online value of 0 shows red; any other value, such as 1, shows green.
        if (teamUser.getOnline() == 0) {
            onlineStatusColor = R.color.scheme_color_red;
        } else {
            onlineStatusColor = R.color.scheme_color_green;
        }
        tvIcon.setTextColor(ContextCompat.getColor(itemView.getContext(), onlineStatusColor));
        tvName.setText(teamUser.getName());
    }
}
