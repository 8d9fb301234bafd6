/*
 * Shows vault entries in a RecyclerView as a sectioned list: folders first, then files, and each
 * group gets a header row only when it has members. Incoming entries are kept in an id-keyed,
 * insertion-ordered map. sortMap reorders that map and refreshFilesInternal flattens it into the
 * row list mItems, recording where the headers sit. View types are layout resource ids, so
 * onCreateViewHolder inflates the type directly and chooses a section or file holder from it.
 * Choice mode, sort key and layout type are read only when rows are bound or typed.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.vault.comparators.SortByNameAsc;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseListItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.Section;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.viewholders.FileViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.vault.viewholders.VaultSectionViewHolder;
import com.fenvonia.ao.utils.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class VaultAdapter extends RecyclerView.Adapter {

    /**
     * Upper bound on header rows, one per group; subtractSectionCountFromPosition relies on there
     * being at most this many.
     */
    private static final int MAX_SECTION_COUNT = 2;
    /**
     * Header instances are static, so every adapter shares the same two Section objects.
     */
    private static final Section SECTION_FOLDERS = new Section("Folders");
    private static final Section SECTION_FILES = new Section("Files");
    /**
     * Kept so that refreshFiles and refreshFile re-sort with the last comparator passed to
     * sortData.
     */
    private Comparator mSortComparator;
    private int mLayoutManagerType;
    private LinkedHashMap<String, VaultFile> mItemsMap = new LinkedHashMap<>();// keeps the items in their sorted insertion order

    private int mSortBy;
    /**
     * Rows in display order, mixing Section headers and VaultFile entries; refreshFilesInternal
     * clears and rebuilds it on every change.
     */
    private ArrayList<BaseListItem> mItems = new ArrayList<>();
    /**
     * Maps a header's row position to its Section; it holds zero, one or two entries.
     */
    private SparseArray<Section> mActiveSections = new SparseArray<>();
    private boolean isChoiceMode;

    private OnFileActionListener mOnFileActionListener;
    private OnSectionClickListener mOnSectionClickListener;
    private ThemeManager mThemeManager;

    public VaultAdapter(@NonNull OnFileActionListener onFileActionListener
            , @NonNull OnSectionClickListener onSectionClickListener
            , int layoutManagerType
            , ThemeManager themeManager) {

        this.mOnFileActionListener = onFileActionListener;
        this.mOnSectionClickListener = onSectionClickListener;
        this.mLayoutManagerType = layoutManagerType;
        this.mThemeManager = themeManager;
        // Defaults used until sortData supplies others; mSortBy is only passed through to the view
        // holders on bind.
        mSortBy = 1;
        mSortComparator = new SortByNameAsc();

    }

    /**
     * @param layoutManagerType GRID or LIST
     */
    public void setLayoutManagerType(int layoutManagerType) {
        // Read by getItemViewType, so rows already shown change layout only after the adapter is
        // notified.
        this.mLayoutManagerType = layoutManagerType;
    }

    /**
     * @param choiceMode True to trigger choice mode and false otherwise
     */
    public void setChoiceMode(boolean choiceMode) {
        // Read in onBindViewHolder, so rows already bound reflect the change only once they are
        // rebound.
        this.isChoiceMode = choiceMode;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {

        // viewType is a layout id from getItemViewType, so it can be inflated as-is.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder viewHolder;

        if (viewType == R.layout.list_item_vault_section) {
            viewHolder = new VaultSectionViewHolder(v, mThemeManager, mOnSectionClickListener);
        } else {
            FileViewHolder fileViewHolder = new FileViewHolder(v, viewType, mOnFileActionListener, mThemeManager, false);
            // Listeners are set once per holder rather than on each bind; the row is looked up
            // from the holder's position at tap time.
            setFileListeners(fileViewHolder, v);
            viewHolder = fileViewHolder;
        }
        return viewHolder;
    }

    private void setFileListeners(final FileViewHolder holder, View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row was removed or its data is awaiting layout, so the tap
                // is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                    return;
                // The cast holds because these listeners are attached only to file holders, whose
                // rows are VaultFile entries.
                mOnFileActionListener.onFileClick((VaultFile) mItems.get(adapterPosition), adapterPosition, v);
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                    return true;

                mOnFileActionListener.onFileLongClick((VaultFile) mItems.get(adapterPosition), adapterPosition, v);
                // Returning true consumes the long press so the plain click listener does not also
                // fire.
                return true;
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FileViewHolder) {
            VaultFile file = (VaultFile) mItems.get(position);
            ((FileViewHolder) holder).bindTo(file, isChoiceMode, mSortBy);
        } else {
            Section section = (Section) mItems.get(position);
            ((VaultSectionViewHolder) holder).bindTo(section, mSortBy);
        }
    }


    @LayoutRes
    @Override
    public int getItemViewType(int position) {
        // The header check must come first; in grid mode, files and folders get different layouts.
        if (isSectionPosition(position)) {
            return R.layout.list_item_vault_section;
        }
        else if (mLayoutManagerType == VaultFragment.LINEAR_LAYOUT_MANAGER) {
            return R.layout.list_item_linear_folder_file;
        }
        else return (((VaultFile) mItems.get(position)).isFile()) ? R.layout.list_item_grid_file : R.layout.list_item_vault_grid_folder;
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public boolean isSectionPosition(int position) {
        return (mItems.get(position)) instanceof Section;
    }

    /**
     * Complexity = O(MAX_SECTION_COUNT)
     */
    public int subtractSectionCountFromPosition(int position) {
        // Converts a row position to an entry index by removing the header rows before it. With
        // zero or one header, every entry follows all headers, so the header count is subtracted.
        int key = mActiveSections.size();

        if (key < MAX_SECTION_COUNT) {
            return position - key;
        }

        // With both headers, keyAt(1) is the Files header row. Example: 3 folders and 2 files give
        // rows [Folders,f,f,f,Files,x,x] with keys 0 and 4; position 5 lies past 4 and maps to 3,
        // and position 2 maps to 1.
        int lastKey = mActiveSections.size() - 1;
        return position > (mActiveSections.keyAt(lastKey)) ? position - (key) : position - (lastKey);
    }


    public void refreshFiles(@NonNull List<VaultFile> fileList) {
        mItemsMap.clear();
        for (VaultFile file : fileList) {
            // A repeated id replaces the value but keeps the slot of its first occurrence.
            mItemsMap.put(file.getId(), file);
        }
        // The map is sorted before flattening, so each header lands in front of its whole group.
        sortMap(mSortBy, mSortComparator);
        refreshFilesInternal(mItemsMap);
    }

    public void sortData(int sortBy, @NonNull Comparator comparator) {
        sortMap(sortBy, comparator);
        refreshFilesInternal(mItemsMap);
    }

    private void sortMap(int sortBy, Comparator comparator) {
        mSortBy = sortBy;
        mSortComparator = comparator;

        ArrayList<VaultFile> folders = new ArrayList<>();
        ArrayList<VaultFile> files = new ArrayList<>();

        // Entries are split by isFile, so anything that is not a file goes into the folders group.
        for (VaultFile file : mItemsMap.values()) {
            if (file.isFile()) {
                files.add(file);
            } else {
                folders.add(file);
            }
        }

        // Both groups use the same comparator, and files are then appended after all folders.
        Collections.sort(files, mSortComparator);
        Collections.sort(folders, mSortComparator);
        folders.addAll(files);
        // The map is rebuilt so that its iteration order becomes the sorted order.
        mItemsMap.clear();

        for (VaultFile file : folders) {
            mItemsMap.put(file.getId(), file);
        }
    }

    private void refreshFilesInternal(@NonNull LinkedHashMap<String, VaultFile> itemsMap) {
        mItems.clear();
        mActiveSections.clear();

        boolean foldersSectionAdded = false;
        boolean filesSectionAdded = false;

        ArrayList<VaultFile> fileList = new ArrayList<>();
        fileList.addAll(itemsMap.values());
        int fileListSize = fileList.size();

        for (int i = 0; i < fileListSize; i++) {
            VaultFile file = fileList.get(i);

            if (!foldersSectionAdded && file.isFolder()) {
                mItems.add(SECTION_FOLDERS);
                // The key is i, the entry index; after sortMap the folders come first, so this is
                // 0.
                mActiveSections.put(i, SECTION_FOLDERS);
                foldersSectionAdded = true;
            }

            if (!filesSectionAdded && file.isFile()) {
                mItems.add(SECTION_FILES);
                if (foldersSectionAdded) {
                    // The Folders header already shifts rows by one, so the Files header sits at
                    // row i + 1.
                    mActiveSections.put(i + 1, SECTION_FILES);
                } else {
                    mActiveSections.put(0, SECTION_FILES);
                }
                filesSectionAdded = true;
            }
            mItems.add(file);

        }
        // A full refresh, so there are no per-item change animations.
        notifyDataSetChanged();
    }

    public void deleteFiles(@NonNull ArrayList<String> idList) {
        for (String id : idList) {
            // Unknown ids are ignored; the remaining map order is still sorted, so no re-sort is
            // needed.
            mItemsMap.remove(id);
        }
        refreshFilesInternal(mItemsMap);
    }

    /**
     * Collects only file entries, skipping folders and headers, in display order.
     */
    public ArrayList<VaultFile> getFileList() {
        ArrayList<VaultFile> fileList = new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (!isSectionPosition(i)) {
                VaultFile file = (VaultFile) mItems.get(i);
                if (file.isFile())
                    fileList.add(file);
            }
        }
        return fileList;
    }

    public void refreshFile(@NonNull VaultFile file) {
        // Removing first drops the old insertion slot; because Collections.sort is stable, the
        // updated entry then follows any entries it compares equal to.
        mItemsMap.remove(file.getId());
        mItemsMap.put(file.getId(), file);
        sortMap(mSortBy, mSortComparator);
        refreshFilesInternal(mItemsMap);
    }

    /**
     * Given to every VaultSectionViewHolder that this adapter creates.
     */
    public interface OnSectionClickListener {
        void onSortClick(int sortBy);
    }
}
