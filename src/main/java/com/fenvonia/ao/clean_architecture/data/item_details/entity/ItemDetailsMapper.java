/*
 * Turns rows of the e-sign recipient table into ESignRecipient objects, keeping only rows whose
 * file_id appears in the requested id list.
 */
package com.fenvonia.ao.clean_architecture.data.item_details.entity;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipient;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailsMapper {

    /**
     * A null or empty cursor gives an empty list, never null. Output order follows cursor order,
     * and each matching row adds one entry, so one file with three recipient rows yields three
     * entries. The cursor is left open for the caller to close.
     */
    @NonNull
    public List<ESignRecipient> transform(@Nullable final Cursor cursor,
                                          @NonNull final List<String> fileIdList) {

        String fileId;
        String fileName;
        String eSignUserName;
        String eSignDisplayName;
        String eSignStatusInd;
        String eSignStatusTimeUtc;
        String eSignIpAddress;
        String eSignAccessDesc;
        String hasDownloadedFlag;

        List<ESignRecipient> recipientList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst())
                do {
                    fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                    // contains is a linear scan, so the cost grows with rows times requested ids.
                    // The other columns are read only for matching rows, and file_id itself is not
                    // stored in the result.
                    if (fileIdList.contains(fileId)) {
                        fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                        eSignUserName = cursor.getString(cursor.getColumnIndex("e_sign_user_name"));
                        eSignDisplayName = cursor.getString(cursor.getColumnIndex("e_sign_display_name"));
                        eSignStatusInd = cursor.getString(cursor.getColumnIndex("e_sign_status_ind"));
                        eSignStatusTimeUtc = cursor.getString(cursor.getColumnIndex("e_sign_status_time_utc"));
                        eSignIpAddress = cursor.getString(cursor.getColumnIndex("e_sign_ip_address"));
                        eSignAccessDesc = cursor.getString(cursor.getColumnIndex("e_sign_access_desc"));
                        hasDownloadedFlag = cursor.getString(cursor.getColumnIndex("has_downloaded_flag"));
                        recipientList.add(new ESignRecipient(fileName, eSignUserName, eSignDisplayName, eSignStatusInd, eSignStatusTimeUtc,
                                eSignIpAddress, eSignAccessDesc, hasDownloadedFlag));
                    }
                } while (cursor.moveToNext());
        }

        return recipientList;
    }
}
