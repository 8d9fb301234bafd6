/*
 * Callbacks for file rows: click and long click receive the item, its adapter position and the
 * tapped view; the more-actions tap gets no view.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.support.annotation.NonNull;
import android.view.View;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;

public interface OnFileActionListener {
        void onFileClick(@NonNull BaseFileItem file, int position, View view);

        void onFileMoreActionsClick(@NonNull BaseFileItem file, int position);

        void onFileLongClick(@NonNull BaseFileItem file, int position, View view);
    }
