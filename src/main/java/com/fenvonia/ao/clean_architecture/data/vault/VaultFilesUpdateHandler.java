/*
 * Builds a batch of content provider updates, one per VaultFile, that set mark_as_removed to Y on
 * files-info rows, limited to the relation id given at construction. An empty list yields an empty
 * batch.
 */
package com.fenvonia.ao.clean_architecture.data.vault;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.io.handlers.ContentProviderHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * VaultFilesUpdate Handler which marks vault files as removed in the data base
 */
public class VaultFilesUpdateHandler extends ContentProviderHandler<List<VaultFile>> {


    /**
     * Second selection argument of every update; it must be non-null because it is bound into the
     * selection.
     */
    final private String mRelationId;


    public VaultFilesUpdateHandler(Context context, ContentResolver contentResolver, @NonNull String relationId){
        super(context, "com.alwaysorg.chatfoss.provider", contentResolver);
        mRelationId = relationId;
    }

    @Override
    protected ArrayList<ContentProviderOperation> parse(List<VaultFile> vaultFiles, ContentResolver context) {

        ArrayList<ContentProviderOperation> batch = Lists.newArrayList();

        for(VaultFile vaultFile : vaultFiles) {


            ContentValues values = new ContentValues();
            // The file id goes into the written values; the selection below does not reference it.
            values.put("file_info_id",vaultFile.getId());
            values.put("mark_as_removed","Y");

            // Every operation binds the same arguments: the first file's folder id (or -1 for an
            // empty list) and mRelationId.
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newUpdate(AoContract.FilesInfoContract.CONTENT_URI)
                    .withSelection("-1 = ? AND relation_id = ?",new String[]{ !vaultFiles.isEmpty() ? vaultFiles.get(0).getFolderId():"-1",mRelationId})
                    .withValues(values);
            batch.add(builder.build());

        }

        return batch;
    }

}
