package com.fenvonia.ao.clean_architecture.presentation.storage_usage;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;

/**
 * <p>
 * Class, which represent view.
 * Class is responsible for handling events from presenter, which handle operations with domain - StorageUsagePresenter.
 */

public interface StorageUsageView extends BaseView {

    /**
     * Both strings arrive already formatted with their labels.
     */
    void setStorageUsage(@NonNull String totalFiles,@NonNull String totalSize);

    /**
     * true shows the empty text and hides the content; false does the reverse.
     */
    void showEmptyState(boolean show);
}
