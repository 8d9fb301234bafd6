/*
 * RecyclerView adapter that keeps its own list of VaultFile rows for the versioned-file screen and
 * turns row taps into OnFileActionListener calls. Click, long-click and more-actions handlers are
 * attached once per ViewHolder and look up the row's current position when they fire. When a new
 * list arrives, the adapter copies the old list, replaces its contents, carries selection flags
 * forward if active mode is on, and lets DiffUtil dispatch fine-grained change notifications.
 * Active mode is passed to every bind, so toggling it rebinds all rows.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.vault.OnFileActionListener;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.utils.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class VaultVersionedListAdapter extends RecyclerView.Adapter<VaultVersionedListViewHolder> {

    private final OnFileActionListener onFileActionListener;
    private final ThemeManager themeManager;

    /**
     * Owned by the adapter and changed in place; getFileList hands out this same instance, so
     * callers see later replacements.
     */
    private final ArrayList<VaultFile> files = new ArrayList<>();
    private boolean isActiveMode;

    public VaultVersionedListAdapter(ThemeManager themeManager,
                                     OnFileActionListener onFileActionListener) {

        this.themeManager = themeManager;
        this.onFileActionListener = onFileActionListener;
        isActiveMode = false;
    }

    @NonNull
    @Override
    public VaultVersionedListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);

        final VaultVersionedListViewHolder holder = new VaultVersionedListViewHolder(itemView, themeManager);
        setFileListeners(holder, itemView);

        return holder;
    }

    private void setFileListeners(final VaultVersionedListViewHolder holder, View itemView) {

        itemView.setOnClickListener(
                v -> {
                    final int position = holder.getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, reported while the holder is detached or its
                    // item was just removed; returning early avoids files.get(-1) throwing.
                    if (position == -1) {
                        return;
                    }

                    onFileActionListener.onFileClick(files.get(position), position, v);
                }
        );

        itemView.setOnLongClickListener(
                v -> {
                    final int position = holder.getAdapterPosition();
                    if (position == -1) {
                        // Returning true still consumes the long press even when it is ignored, so
                        // no plain click follows it.
                        return true;
                    }

                    onFileActionListener.onFileLongClick(files.get(position), position, v);
                    return true;
                }
        );

        itemView.findViewById(R.id.iv_list_item_vault_versioned_list_action)
                .setOnClickListener(
                        v -> {
                            final int position = holder.getAdapterPosition();
                            if (position == -1) {
                                return;
                            }

                            onFileActionListener.onFileMoreActionsClick(files.get(position), position);
                        }
                );
    }

    @Override
    public void onBindViewHolder(@NonNull VaultVersionedListViewHolder holder, int position) {
        holder.bind(files.get(position), isActiveMode);
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only a default branch exists, so every position maps to the same row layout id.
        switch (position) {
            default:
                return R.layout.list_item_vault_versioned;
        }
    }

    public void setFiles(List<VaultFile> files) {

        // The snapshot must be taken before clear(); it feeds both the selection carry-over and
        // the diff.
        List<VaultFile> oldFiles = new ArrayList<>(this.files);
        this.files.clear();
        this.files.addAll(files);

        if (this.isActiveMode) {
            // Matches by VaultFile.equals via indexOf and only ever sets the flag to true.
            // Example: old [A selected, B] and new [B2, A2] with A2 equal to A gives A2 selected,
            // and B2 keeps whatever flag it arrived with.
            for (VaultFile file : files) {
                int index = oldFiles.indexOf(file);
                if (index != -1 && oldFiles.get(index).isSelected()) {
                    file.setSelected(true);
                }
            }
        }

        // detectMoves is false, so a reordered row is reported as a removal plus an insertion
        // rather than a move.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldFiles, this.files), false);
        diffResult.dispatchUpdatesTo(this);
    }

    public void setActiveMode(boolean isActive) {
        this.isActiveMode = isActive;
        notifyDataSetChanged();
    }

    public ArrayList<VaultFile> getFileList() {
        return files;
    }

    /**
     * Follows the same steps as setFiles: snapshot, replace, carry over selection in active mode,
     * then diff and dispatch.
     */
    public void updateFiles(List<VaultFile> newFiles) {
        List<VaultFile> oldFiles = new ArrayList<>(files);

        files.clear();
        files.addAll(newFiles);

        if (isActiveMode) {
            for (VaultFile file : files) {
                int index = oldFiles.indexOf(file);
                if (index != -1 && oldFiles.get(index).isSelected()) {
                    file.setSelected(true);
                }
            }
        }

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldFiles, this.files), false);
        diffResult.dispatchUpdatesTo(this);
    }

    public void refreshFile(@NonNull VaultFile file) {
        // Relies on VaultFile.equals; if no element matches, indexOf gives -1 and get throws
        // IndexOutOfBoundsException. Only the local path is copied, so the existing element keeps
        // its other state, such as selection.
        int oldFileIndex = files.indexOf(file);
        files.get(oldFileIndex).setLocalPath(file.getLocalPath());
        notifyItemChanged(oldFileIndex);
    }

    private static class DiffCallback extends DiffUtil.Callback {

        private final List<VaultFile> oldItems;
        private final List<VaultFile> newItems;

        DiffCallback(@NonNull List<VaultFile> oldItems, @NonNull List<VaultFile> newItems) {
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
            VaultFile oldItem = oldItems.get(oldItemPosition);
            VaultFile newItem = newItems.get(newItemPosition);
            // Row identity is the id string, so an item whose id is unchanged counts as the same
            // row even if other fields differ.
            return newItem.getId().equals(oldItem.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            VaultFile oldItem = oldItems.get(oldItemPosition);
            VaultFile newItem = newItems.get(newItemPosition);
            // Only the versioned value is compared, so changes to other fields alone do not
            // trigger a rebind through the diff.
            return newItem.getVersioned().equals(oldItem.getVersioned());
        }
    }
}
