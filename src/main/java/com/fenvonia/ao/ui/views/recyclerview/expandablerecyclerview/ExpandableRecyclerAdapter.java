package com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvonia.ao.ui.views.recyclerview.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over a list of parents, each of which can be expanded to show its
 * children as rows under it. The adapter positions are "flat": parent rows and the child rows of
 * expanded parents, in order. Subclasses work with parent and child positions instead: the index
 * of the parent in the list, and of the child in its parent's child list.
 * <p>
 * The parent list is held by reference. After changing it, call notifyParentDataSetChanged (or
 * notifyDataSetChanged, which keeps the expansion state) so the rows are built again.
 *
 * @param <P>   parent type
 * @param <C>   child type
 * @param <PVH> parent row holder
 * @param <CVH> child row holder
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    /**
     * Payload of the change notice for a parent row whose expansion changed, so the row is bound
     * again in place.
     */
    private static final Object PAYLOAD_EXPANSION = new Object();

    private final List<P> mParentList;
    private final List<Row> mRows = new ArrayList<>();
    // Expansion state by parent; parents the adapter has not seen yet start as isInitiallyExpanded.
    private final Map<P, Boolean> mExpansionState = new HashMap<>();
    private boolean mRowsStale;
    private boolean mNotifyingRebuiltRows;

    private final ParentViewHolder.ExpansionHandler mExpansionHandler = new ParentViewHolder.ExpansionHandler() {
        @Override
        public void onParentExpanded(int flatPosition) {
            ensureRows();
            if (flatPosition >= 0 && flatPosition < mRows.size() && mRows.get(flatPosition).isParent()) {
                expandRow(flatPosition);
            }
        }

        @Override
        public void onParentCollapsed(int flatPosition) {
            ensureRows();
            if (flatPosition >= 0 && flatPosition < mRows.size() && mRows.get(flatPosition).isParent()) {
                collapseRow(flatPosition);
            }
        }
    };

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        mParentList = parentList;
        buildRows(false);
        // notifyDataSetChanged is final in RecyclerView.Adapter; this observer is how a plain
        // notifyDataSetChanged gets the rows built again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (!mNotifyingRebuiltRows) {
                    mRowsStale = true;
                }
            }
        });
    }

    @NonNull
    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    @NonNull
    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition, @NonNull C child);

    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /**
     * Tells parent view types from child ones; each type must be one or the other.
     */
    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    @Override
    public int getItemCount() {
        ensureRows();
        return mRows.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        ensureRows();
        Row row = mRows.get(flatPosition);
        return row.isParent()
                ? getParentViewType(row.parentPosition)
                : getChildViewType(row.parentPosition, row.childPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH holder = onCreateParentViewHolder(viewGroup, viewType);
            holder.setExpansionHandler(mExpansionHandler);
            return holder;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int flatPosition) {
        ensureRows();
        Row row = mRows.get(flatPosition);
        P parent = mParentList.get(row.parentPosition);
        if (row.isParent()) {
            PVH parentHolder = (PVH) holder;
            parentHolder.setExpanded(isExpanded(parent));
            onBindParentViewHolder(parentHolder, row.parentPosition, parent);
        } else {
            onBindChildViewHolder((CVH) holder, row.parentPosition, row.childPosition,
                    parent.getChildList().get(row.childPosition));
        }
    }

    /**
     * The parent position of the row: the row's own for a parent row, its parent's for a child row.
     */
    @UiThread
    public int getNearestParentPosition(int flatPosition) {
        ensureRows();
        return mRows.get(flatPosition).parentPosition;
    }

    /**
     * Expands the parent at parentPosition, if it is not expanded yet.
     */
    @UiThread
    public void expandParent(int parentPosition) {
        ensureRows();
        int flatPosition = flatPositionOfParent(parentPosition);
        if (flatPosition != RecyclerView.NO_POSITION) {
            expandRow(flatPosition);
        }
    }

    /**
     * Builds the rows again from the parent list, which may have changed in any way, and redraws
     * all of them. With preserveExpansionState, parents that were expanded stay expanded;
     * otherwise (and for parents not seen before) each starts as its isInitiallyExpanded says.
     */
    @UiThread
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        buildRows(preserveExpansionState);
        mNotifyingRebuiltRows = true;
        try {
            notifyDataSetChanged();
        } finally {
            mNotifyingRebuiltRows = false;
        }
    }

    private boolean isExpanded(P parent) {
        Boolean expanded = mExpansionState.get(parent);
        return expanded != null && expanded;
    }

    private void ensureRows() {
        if (mRowsStale) {
            buildRows(true);
        }
    }

    private void buildRows(boolean preserveExpansionState) {
        Map<P, Boolean> previous = new HashMap<>(mExpansionState);
        mExpansionState.clear();
        mRows.clear();
        for (int parentPosition = 0; parentPosition < mParentList.size(); parentPosition++) {
            P parent = mParentList.get(parentPosition);
            boolean expanded = preserveExpansionState && previous.containsKey(parent)
                    ? previous.get(parent) : parent.isInitiallyExpanded();
            mExpansionState.put(parent, expanded);
            mRows.add(new Row(parentPosition, Row.NO_CHILD));
            if (expanded) {
                int childCount = parent.getChildList().size();
                for (int childPosition = 0; childPosition < childCount; childPosition++) {
                    mRows.add(new Row(parentPosition, childPosition));
                }
            }
        }
        mRowsStale = false;
    }

    private int flatPositionOfParent(int parentPosition) {
        for (int flatPosition = 0; flatPosition < mRows.size(); flatPosition++) {
            Row row = mRows.get(flatPosition);
            if (row.isParent() && row.parentPosition == parentPosition) {
                return flatPosition;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void expandRow(int flatPosition) {
        Row parentRow = mRows.get(flatPosition);
        P parent = mParentList.get(parentRow.parentPosition);
        if (isExpanded(parent)) {
            return;
        }
        mExpansionState.put(parent, true);
        int childCount = parent.getChildList().size();
        List<Row> childRows = new ArrayList<>(childCount);
        for (int childPosition = 0; childPosition < childCount; childPosition++) {
            childRows.add(new Row(parentRow.parentPosition, childPosition));
        }
        mRows.addAll(flatPosition + 1, childRows);
        notifyItemChanged(flatPosition, PAYLOAD_EXPANSION);
        if (childCount > 0) {
            notifyItemRangeInserted(flatPosition + 1, childCount);
        }
    }

    private void collapseRow(int flatPosition) {
        Row parentRow = mRows.get(flatPosition);
        P parent = mParentList.get(parentRow.parentPosition);
        if (!isExpanded(parent)) {
            return;
        }
        mExpansionState.put(parent, false);
        int childCount = 0;
        while (flatPosition + 1 < mRows.size() && !mRows.get(flatPosition + 1).isParent()) {
            mRows.remove(flatPosition + 1);
            childCount++;
        }
        notifyItemChanged(flatPosition, PAYLOAD_EXPANSION);
        if (childCount > 0) {
            notifyItemRangeRemoved(flatPosition + 1, childCount);
        }
    }

    /**
     * One adapter row: a parent (childPosition NO_CHILD) or one child of a parent.
     */
    private static final class Row {
        static final int NO_CHILD = -1;

        final int parentPosition;
        final int childPosition;

        Row(int parentPosition, int childPosition) {
            this.parentPosition = parentPosition;
            this.childPosition = childPosition;
        }

        boolean isParent() {
            return childPosition == NO_CHILD;
        }
    }
}
