/*
 * Shows a list of file previews by keeping its own copy of FileInfo items and binding each one
 * into a PreviewViewHolder. A full replacement goes through setPreview, which diffs the previous
 * snapshot against the new list and sends granular insert and remove notifications instead of a
 * full refresh. A single item's local path can be patched in place with updateLocalPathItem.
 * Clicks on a row are resolved to the item at click time and passed, together with the whole list,
 * to OnPreviewActionListener. The two activity flags and the e-sign listener are only passed
 * through to each new holder.
 */
package com.fenvonia.ao.ui.adapters.preview;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.vault.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to populate previews list to {@link RecyclerView}
 */
public class PreviewRecyclerViewAdapter extends RecyclerView.Adapter<PreviewViewHolder> {

    /**
     * Backing list owned by the adapter; setPreview and updateLocalPathItem change it in place,
     * and the click listener hands this same instance to callers.
     */
    private final ArrayList<FileInfo> items = new ArrayList<>();
    private final boolean isItemDetailsActivity;
    private final boolean isSendMessageActivity;
    private final PreviewViewHolder.OnESignStatusChangeListener onESignStatusChangeListener;
    private final OnPreviewActionListener onPreviewActionListener;

    /**
     * Compares two list snapshots for DiffUtil; it holds references, so setPreview must give it an
     * old list that is no longer mutated.
     */
    private static class DiffCallback extends DiffUtil.Callback {

        private final List<FileInfo> oldItems;
        private final List<FileInfo> newItems;

        DiffCallback(@NonNull List<FileInfo> oldItems, @NonNull List<FileInfo> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final FileInfo oldItem = oldItems.get(oldItemPosition);
            final FileInfo newItem = newItems.get(newItemPosition);
            // Identity is whatever FileInfo.equals defines; items that compare equal are matched
            // across the two lists.
            return newItem.equals(oldItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Matched items are always reported as unchanged, so setPreview emits no change
            // notifications; an in-place update such as a new local path has to go through
            // updateLocalPathItem.
            return true;
        }
    }

    /**
     * Receives the clicked item and the adapter's live list, for example so the caller can page
     * through every preview.
     */
    public interface OnPreviewActionListener {
        void onPreviewClicked(FileInfo itemClicked, List<FileInfo> items);
    }

    public PreviewRecyclerViewAdapter(boolean isItemDetailsActivity, boolean isSendMessageActivity,
                                      PreviewViewHolder.OnESignStatusChangeListener onESignStatusChangeListener,
                                      OnPreviewActionListener onPreviewActionListener) {
        this.isItemDetailsActivity = isItemDetailsActivity;
        this.isSendMessageActivity = isSendMessageActivity;
        this.onESignStatusChangeListener = onESignStatusChangeListener;
        this.onPreviewActionListener = onPreviewActionListener;
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_preview, parent, false);
        final PreviewViewHolder holder = new PreviewViewHolder(view, onESignStatusChangeListener, isItemDetailsActivity, isSendMessageActivity);
        // The listener is attached once per created holder and looks up the position only when
        // clicked, so it stays correct after the holder is rebound to another item.
        setListeners(holder, view);
        return holder;
    }

    private void setListeners(PreviewViewHolder holder, View view) {
        view.setOnClickListener(v -> {
            final int position = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the item is being removed or before
            // layout has caught up; indexing items with it would throw.
            if (position != RecyclerView.NO_POSITION) {
                onPreviewActionListener.onPreviewClicked(items.get(position), items);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setPreview(List<FileInfo> items) {
        // Snapshot of the current contents taken before clearing, so the diff compares the real
        // previous list rather than the already replaced one.
        final List<FileInfo> oldItems = new ArrayList<>();
        oldItems.addAll(this.items);

        this.items.clear();
        this.items.addAll(items);

        // Move detection is off, so reordered items appear as remove plus insert; the diff runs
        // synchronously on the calling thread.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldItems, this.items), false);
        result.dispatchUpdatesTo(this);
    }

    public void updateLocalPathItem(@NonNull FileInfo fileInfo) {
        // The item must already be in the list by equals; otherwise indexOf returns -1 and get
        // throws IndexOutOfBoundsException.
        final int position = items.indexOf(fileInfo);
        items.get(position).localPath = fileInfo.localPath;
        notifyItemChanged(position);
    }
}
