/*
 * Maps domain OfflineFile records one-to-one and in order to new OfflineFileItem objects, copying
 * id, name and local path; an empty input gives an empty list.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files.entity;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.offline_files.entity.OfflineFile;

import java.util.ArrayList;
import java.util.List;

public class OfflineFileItemMapper {
    @NonNull
    public List<OfflineFileItem> transform(@NonNull List<OfflineFile> offlineFiles) {
        ArrayList<OfflineFileItem> files = new ArrayList<>();
        for (OfflineFile file : offlineFiles) {
            files.add(new OfflineFileItem(file.getId(), file.getName(), file.getLocalPath()));
        }

        return files;
    }
}
