/*
 * Base RecyclerView holder whose constructor calls findViews, so each subclass resolves its child
 * views during construction, before any bind.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity.view_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ActivityViewHolder extends RecyclerView.ViewHolder {

    ActivityViewHolder(final View itemView) {
        super(itemView);
        findViews();
    }

    protected abstract void findViews();
}
