/*
 * Base for team list rows whose children are TeamUser objects; subclasses supply the layout and
 * subheader letter.
 */
package com.fenvonia.ao.io.models.relations.team;

import android.support.annotation.LayoutRes;

import com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview.model.Parent;

public abstract class TeamViewItem implements Parent<TeamUser> {

    @LayoutRes
    public abstract int getLayout();

    public abstract String getSubheaderLetter();

}
