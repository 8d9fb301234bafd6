/*
 * Contract the offline-files presenter drives: menu and empty-state visibility, the per-file
 * actions dialog, the file list, and handing a file over to be opened or shared by name, local
 * path and MIME type.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.entity.OfflineFileItem;
import com.fenvonia.ao.utils.mimetype.MimeType;

import java.util.List;

public interface OfflineFilesView extends BaseView {
    void showMenuAction(boolean isVisible);

    void showEmptyState(boolean isVisible);

    void showFileActionsDialog();

    void showFiles(@NonNull List<OfflineFileItem> fileItems);

    void openFile(@NonNull String displayName, @NonNull String initialUrl, @NonNull MimeType mimeType);

    void openShare(@NonNull String title, @NonNull String displayName, @NonNull String initialUrl);
}
