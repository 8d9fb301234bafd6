package com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a parent row of an ExpandableRecyclerAdapter. It knows whether its parent is
 * expanded (set by the adapter before each bind) and can expand or collapse it through the
 * adapter.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter side that carries out expand and collapse requests, by adapter position.
     */
    interface ExpansionHandler {
        void onParentExpanded(int flatPosition);

        void onParentCollapsed(int flatPosition);
    }

    private ExpansionHandler mExpansionHandler;
    private boolean mExpanded;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void setExpansionHandler(ExpansionHandler expansionHandler) {
        mExpansionHandler = expansionHandler;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Sets only the state this holder shows; the adapter's rows are not changed.
     */
    @UiThread
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Called after this holder asked for its parent to be expanded (expanded is true) or
     * collapsed.
     */
    @UiThread
    public void onExpansionToggled(boolean expanded) {
    }

    /**
     * Opens the parent: its children are inserted under this row.
     */
    @UiThread
    protected void expandView() {
        setExpanded(true);
        onExpansionToggled(true);
        if (mExpansionHandler != null) {
            mExpansionHandler.onParentExpanded(getAdapterPosition());
        }
    }

    /**
     * Closes the parent: its child rows are removed.
     */
    @UiThread
    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(false);
        if (mExpansionHandler != null) {
            mExpansionHandler.onParentCollapsed(getAdapterPosition());
        }
    }
}
