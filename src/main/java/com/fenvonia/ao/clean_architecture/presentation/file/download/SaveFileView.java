/*
 * Callbacks from the presenter to its screen: a new folder list for the selected directory, and a
 * folder to open in the navigation bar.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.download;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.VaultPathItem;

import java.util.List;

public interface SaveFileView {
  void onFoldersLoaded(@NonNull List<String> folders, @NonNull String selectedDir);
  void updateNavigationView(@NonNull VaultPathItem vaultPathItem);
}
