/*
 * Turns a server vault file list into a batch of content provider inserts for the files-info
 * table, one per file, under the relation the list belongs to. Each row is filled from the file's
 * fields plus fixed defaults, and the rows are returned as the batch for the
 * ContentProviderHandler base. An empty list yields an empty batch.
 */
package com.fenvonia.ao.clean_architecture.data.vault;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiVaultFile;
import com.fenvonia.ao.clean_architecture.data.vault.entities.ApiVaultFileList;
import com.fenvonia.ao.io.handlers.ContentProviderHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.Lists;

import java.util.ArrayList;

/**
 * VaultFilesInsert Handler which manage inserting vaults files into data base
 */
public class VaultFilesInsertHandler extends ContentProviderHandler<ApiVaultFileList> {


    public VaultFilesInsertHandler(Context context,ContentResolver contentResolver ) {
        // Registers with the provider authority that the inserts target.
        super(context, "com.alwaysorg.chatfoss.provider", contentResolver);
    }

    @Override
    protected ArrayList<ContentProviderOperation> parse(ApiVaultFileList apiVaultFileList, ContentResolver context) {

        ArrayList<ContentProviderOperation> batch = Lists.newArrayList();

        for (ApiVaultFile apiVaultFile : apiVaultFileList.files){


            ContentValues cv = new ContentValues();
            // Every row in the batch gets the same relation id, taken from the list rather than
            // from the file.
            cv.put("relation_id", Integer.valueOf(apiVaultFileList.relationId));
            cv.put("name", apiVaultFile.name);
            cv.put("file_info_id", apiVaultFile.id);
            cv.put("type", apiVaultFile.type);
            cv.put("size_mb", apiVaultFile.sizeMB);
            cv.put("file_info_full_name", apiVaultFile.fullName);
            cv.put("access_right", apiVaultFile.accessRight);
            cv.put("preview_ind", apiVaultFile.previewInd);

            // Files without a parent folder get -1 in par_folder_id instead of null.
            if (apiVaultFile.parentFolderId!=null)
                cv.put("par_folder_id", Long.valueOf(apiVaultFile.parentFolderId));
            else cv.put("par_folder_id", -1L);

            // When the modification time is zero, both date columns are left unset rather than
            // being filled from 0.
            if (apiVaultFile.lastModifiedTimeUTC!=0){
                cv.put("uploaded_date", DateTimeFormatter.formatTimeDateString(apiVaultFile.lastModifiedTimeUTC));
                cv.put("uploaded_date_in_millis", apiVaultFile.lastModifiedTimeUTC);
            }

            // New rows always start as not removed; VaultFilesUpdateHandler writes Y into this
            // column.
            cv.put("mark_as_removed","N");
            cv.put("versioned_ind", apiVaultFile.versionedInd);
            cv.put("curr_versioned_file_id",apiVaultFile.currVersFileId);
            cv.put("versioned_no",apiVaultFile.versioningNo);
            cv.put("versioned_text",apiVaultFile.versionText);

            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(AoContract.FilesInfoContract.CONTENT_URI)
                    .withValues(cv);
            batch.add(builder.build());

        }


        return batch;
    }

}
