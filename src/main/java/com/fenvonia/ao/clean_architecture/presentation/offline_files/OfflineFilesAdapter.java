/*
 * RecyclerView adapter for the offline file list. It owns its item list; refreshFiles replaces the
 * contents and lets DiffUtil send only the inserts, removals and moves. The view type is itself a
 * layout resource id chosen from layoutManagerType, so onCreateViewHolder inflates it directly.
 * Row clicks are mapped to items by adapter position and passed to the OnFileActionListener.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.entity.OfflineFileItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.OnFileActionListener;
import com.fenvonia.ao.clean_architecture.presentation.vault.viewholders.FileViewHolder;
import com.fenvonia.ao.utils.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class OfflineFilesAdapter extends RecyclerView.Adapter {

    private OnFileActionListener onFileActionListener;
    private ThemeManager themeManager;

    private boolean isChoiceMode;

    /**
     * 1 selects the linear row layout and any other value the grid layout. The fragment must
     * update this before it swaps layout managers so that newly created holders inflate the
     * matching layout.
     */
    private int layoutManagerType;

    /**
     * Only this adapter changes the list; getFileList hands out copies.
     */
    private ArrayList<OfflineFileItem> items = new ArrayList<>();

    public OfflineFilesAdapter(@NonNull OnFileActionListener onFileActionListener,
                               int layoutManagerType,
                               ThemeManager themeManager) {
        this.onFileActionListener = onFileActionListener;
        this.layoutManagerType = layoutManagerType;
        this.themeManager = themeManager;
    }

    public void setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        FileViewHolder vaultFileViewHolder = new FileViewHolder(itemView, viewType, onFileActionListener, themeManager, true);
        setFileListeners(vaultFileViewHolder, itemView);
        return vaultFileViewHolder;
    }

    private void setFileListeners(FileViewHolder viewHolder, View itemView) {
        itemView.setOnClickListener((view) -> {
            // The position is read when the click happens, not when the row is bound, because
            // DiffUtil updates can move rows afterwards. NO_POSITION appears while a row is being
            // removed or laid out, and such clicks are dropped.
            int itemAdapterPosition = viewHolder.getAdapterPosition();
            if (itemAdapterPosition == RecyclerView.NO_POSITION)
                return;
            onFileActionListener.onFileClick(items.get(itemAdapterPosition), itemAdapterPosition, view);
        });
        itemView.setOnLongClickListener((view) -> {
            int itemAdapterPosition = viewHolder.getAdapterPosition();
            if (itemAdapterPosition == RecyclerView.NO_POSITION)
                return true;
            onFileActionListener.onFileLongClick(items.get(itemAdapterPosition), itemAdapterPosition, view);
            return true;
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfflineFileItem itemToBind = items.get(position);
        ((FileViewHolder) holder).bindTo(itemToBind, isChoiceMode, 1);
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is the linear layout manager type
        if (layoutManagerType == 1) {
            return R.layout.list_item_linear_folder_file;
        } else {
            return R.layout.list_item_grid_file;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refreshFiles(@NonNull List<OfflineFileItem> fileItems) {
        // The old contents must be copied before clear, because items is reused in place; without
        // the copy DiffUtil would compare the new list with itself and report no changes.
        ArrayList<OfflineFileItem> oldfileItems = new ArrayList<>(this.items);
        this.items.clear();
        this.items.addAll(fileItems);
        // detectMoves is false, so a reordered item is reported as a removal plus an insertion.
        // Example: old ids [a,b,c] and new ids [a,c] match a and c by id, so only b is reported as
        // removed.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldfileItems, items), false);
        // Dispatched after items already holds the new list, so the counts RecyclerView reads
        // during the update match the notifications.
        diffResult.dispatchUpdatesTo(this);
    }

    public ArrayList<OfflineFileItem> getFileList() {
        // Returns a copy so callers cannot change the adapter's list without a matching
        // notification.
        return new ArrayList<>(items);
    }

    private static class DiffCallback extends DiffUtil.Callback {

        private final List<OfflineFileItem> oldList;
        private final List<OfflineFileItem> newList;

        private DiffCallback(@NonNull List<OfflineFileItem> oldList, @NonNull List<OfflineFileItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            OfflineFileItem oldFile = oldList.get(oldItemPosition);
            OfflineFileItem newFile = newList.get(newItemPosition);
            // Items are matched by id only, so getId must not return null for items in the old
            // list.
            return oldFile.getId().equals(newFile.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are always treated as unchanged
            return true;
        }
    }
}
