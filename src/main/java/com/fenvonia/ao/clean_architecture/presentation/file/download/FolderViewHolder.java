/*
 * Holds one folder row: it looks up its views once, tints the folder icon with the theme colour at
 * creation, and bindTo then changes only the name text when the row is rebound.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.download;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.ThemeManager;

public class FolderViewHolder extends RecyclerView.ViewHolder {

  private TextView mTvFolderName;
  private IconedTextView mItvFolderIcon;

  public FolderViewHolder(final View itemView, ThemeManager themeManager) {
    super(itemView);
    findViews();
    applyTheme(themeManager);
  }

  private void findViews() {
    mTvFolderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
    mItvFolderIcon = (IconedTextView) itemView.findViewById(R.id.itv_folder_icon);
  }

  private void applyTheme(ThemeManager themeManager) {
    // Applied only in the constructor, so recycled rows keep this colour and bindTo does not need
    // to set it again.
    mItvFolderIcon.setTextColor(themeManager.getColor());
  }

  public void bindTo(@NonNull String name) {
    mTvFolderName.setText(name);
  }
}
