/*
 * Turns provider cursors into conversation-history domain values. One method reads the first row
 * of a loading-state cursor into a ConverseHistoryLoadingState; the other walks every row and
 * collects file ids from two comma-separated columns. Neither method closes the cursor, so the
 * caller keeps ownership of it.
 */
package com.fenvonia.ao.clean_architecture.data.converse_history.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.converse_history.entities.ConverseHistoryLoadingState;
import com.fenvonia.ao.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ConverseHistoryDomainEntityMapper {

    @NonNull
    public ConverseHistoryLoadingState transformLoadingState(@Nullable Cursor cursor) {
        // These starting values are returned unchanged when the cursor is null or empty: timestamp
        // 0, offset 0, total 0 and first load true.
        ConverseHistoryLoadingState loadingState = new ConverseHistoryLoadingState(0L, 0, 0, true);
        if (cursor != null && cursor.moveToFirst()) {
            long afterTimestamp = cursor.getLong(cursor.getColumnIndex("after_timestamp"));
            int offset = cursor.getInt(cursor.getColumnIndex("offset"));
            int totalNumber = cursor.getInt(cursor.getColumnIndex("total_number"));
            int firstLoad = cursor.getInt(cursor.getColumnIndex("first_load"));
            loadingState.setAfterTimestamp(afterTimestamp);
            loadingState.setOffset(offset);
            loadingState.setTotalNumber(totalNumber);
            // Only a stored 1 counts as a first load; 0 or any other integer maps to false.
            loadingState.setFirstLoad(firstLoad == 1);
        }

        return loadingState;
    }

    @NonNull
    public List<String> transformFilesId(@Nullable Cursor cursor) {
        List<String> fileIds = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String attachedFileIds = cursor.getString(cursor.getColumnIndex("attached_file_ids"));
                String vaultFileIds = cursor.getString(cursor.getColumnIndex("attached_vault_file_ids"));

                List<String> vaultFileIdsList = new ArrayList<>();
                // A null or empty column is skipped before splitting, so it adds no ids for that
                // row.
                if (vaultFileIds != null && vaultFileIds.length() != 0) {
                    vaultFileIdsList = Constants.COMMA_SEPARATED_SPLITTER.splitToList(vaultFileIds);
                }

                List<String> fileIdsList = new ArrayList<>();
                if (attachedFileIds != null && attachedFileIds.length() != 0) {
                    fileIdsList = Constants.COMMA_SEPARATED_SPLITTER.splitToList(attachedFileIds);
                }

                // Within each row, vault ids come before attached ids, and rows keep cursor order.
                // For example, vault "v1" with attached "a,b" gives v1, a, b.
                if (vaultFileIdsList.size() > 0) {
                    fileIds.addAll(vaultFileIdsList);
                }

                if (fileIdsList.size() > 0) {
                    fileIds.addAll(fileIdsList);
                }
            } while (cursor.moveToNext());
        }

        return fileIds;
    }
}
