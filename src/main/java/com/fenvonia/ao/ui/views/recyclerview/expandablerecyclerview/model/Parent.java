package com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview.model;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * A row of an ExpandableRecyclerAdapter that can open to show its children.
 *
 * @param <C> the type of the children
 */
public interface Parent<C> {

    /**
     * The children, read each time the rows are built, so changes to the list show after the
     * adapter is told of them.
     */
    @NonNull
    List<C> getChildList();

    /**
     * Whether the parent starts expanded the first time the adapter sees it.
     */
    boolean isInitiallyExpanded();
}
