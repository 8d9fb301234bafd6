/*
 * RecyclerView adapter listing folder names. It has a single view type, and the layout id itself
 * serves as that type, so onCreateViewHolder inflates it directly. A row click reports the name
 * and the adapter position to the listener, and the presenter uses that position to index its
 * parallel path list.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.download;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SaveFileAdapter extends RecyclerView.Adapter {

  /**
   * Starts empty, so the count is 0 before the first load. setFolders swaps the reference without
   * notifying, and the caller must notify.
   */
  private List<String> mFolders;

  private final OnFolderClickListener mOnFileActionListener;

  private final ThemeManager mThemeManager;

  public interface OnFolderClickListener {
    void onFolderClick(@NonNull String path, int position);
  }

  public SaveFileAdapter(@NonNull OnFolderClickListener onFileActionListener,
      ThemeManager themeManager) {
    mFolders = new ArrayList<>();
    mOnFileActionListener = onFileActionListener;
    mThemeManager = themeManager;
  }

  public void setFolders(List<String> folders) {
    mFolders = folders;
  }

  @Override public FolderViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    // viewType is the layout resource id returned by getItemViewType.
    final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

    final FolderViewHolder holder = new FolderViewHolder(view, mThemeManager);

    setListeners(holder, view);

    return holder;
  }

  private void setListeners(final FolderViewHolder holder, View view) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The position is read at click time, so a recycled holder reports its current row.
        // NO_POSITION, meaning the row was removed or is awaiting a layout update, is ignored.
        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        // The folder name is what is passed as the path argument.
        mOnFileActionListener.onFolderClick(mFolders.get(position), position);
      }
    });
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((FolderViewHolder) holder).bindTo(mFolders.get(position));
  }

  @Override public int getItemCount() {
    return mFolders.size();
  }

  @Override public int getItemViewType(int position) {
    return R.layout.list_item_folder;
  }
}
