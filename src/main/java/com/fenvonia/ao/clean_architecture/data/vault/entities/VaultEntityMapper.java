/*
 * Turns vault data from two sources into presentation VaultFile objects: Jackson-bound API replies
 * and database cursor rows. Both list transforms resolve a MIME type through the injected
 * MimeTypeResolver, keep source order and return a new list that may be empty. The cursor path
 * also reconciles each row's stored local path with a map of loaded paths. isCurrentVaultLoaded
 * scans a cursor for one vault id and then closes it.
 */
package com.fenvonia.ao.clean_architecture.data.vault.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.CreateVaultFolder;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileVersioned;
import com.fenvonia.ao.utils.DateTimeFormatter;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VaultEntityMapper {

    /**
     * Both list transforms call this for every entry, passing the entry's name and type.
     */
    private MimeTypeResolver mMimeTypeResolver;

    public VaultEntityMapper(MimeTypeResolver mimeTypeResolver) {
        mMimeTypeResolver = mimeTypeResolver;
    }

    /**
     * Builds one VaultFile per element of files, in list order; an empty list gives an empty
     * result.
     */
    @NonNull
    public List<VaultFile> transform(@NonNull ApiVaultFileList apiVaultFileList) {

        List<ApiVaultFile> apiFiles = apiVaultFileList.files;
        List<VaultFile> files = new ArrayList<>();

        for (ApiVaultFile apiFile : apiFiles) {
            // versioningNo is parsed here: "3" becomes 3 and null becomes 0, while a non-numeric
            // value makes Integer.valueOf throw NumberFormatException, so the whole call fails.
            VaultFileVersioned fileVersioned =
                    new VaultFileVersioned(apiFile.versionedInd, apiFile.currVersFileId,
                            apiFile.versioningNo != null ? Integer.valueOf(apiFile.versioningNo) : 0,
                            apiFile.versionText);
            VaultFile file = new VaultFile(apiFile.id, apiFile.type,
                    mMimeTypeResolver.resolveMimeType(apiFile.name, apiFile.type), apiFile.sizeMB,
                    fileVersioned);
            file.setName(apiFile.name);
            file.setFolderId(apiFile.parentFolderId);
            // A preview URL built from the id is set only when the VaultFile reports itself as a
            // file; the cursor transform sets one on every row.
            if (file.isFile()) {
                file.setPreviewUrl(IOUtils.getVaultFilePreviewUrl(apiFile.id));
            }

            // Zero means no timestamp was sent, so both dates stay unset; otherwise the same
            // millis give a formatted date and their decimal string, e.g. 1500000000000 becomes
            // "1500000000000".
            if (apiFile.lastModifiedTimeUTC != 0) {
                file.setUploadedDate(DateTimeFormatter.formatTimeDateString(
                        apiFile.lastModifiedTimeUTC));
                file.setUploadedDateInMillis(String.valueOf(apiFile.lastModifiedTimeUTC));
            }

            files.add(file);
        }

        return files;
    }

    /**
     * Rebuilds VaultFiles from stored rows; a null cursor or a cursor with no rows gives an empty
     * list. Columns are looked up by name on every row. The cursor is left open after its last
     * row, so closing it stays with the caller.
     */
    @NonNull
    public List<VaultFile> transform(@Nullable Cursor cursor,
            @Nullable HashMap<String, String> loadedFilesPaths) {
        List<VaultFile> files = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int columnIndex = cursor.getColumnIndex("file_info_id");
                    String id = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("type");
                    String type = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("name");
                    String name = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("par_folder_id");
                    String folderId = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("uploaded_date");
                    String uploadedDate = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("uploaded_date_in_millis");
                    String uploadedDateInMillis = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("size_mb");
                    String sizeMb = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("local_path");
                    String localPath = cursor.getString(columnIndex);

                    columnIndex = cursor.getColumnIndex("versioned_ind");
                    String versionedInd = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("curr_versioned_file_id");
                    String currVersFileId = cursor.getString(columnIndex);
                    columnIndex = cursor.getColumnIndex("versioned_no");
                    int versioningNo = cursor.getInt(columnIndex);
                    columnIndex = cursor.getColumnIndex("versioned_text");
                    String versionText = cursor.getString(columnIndex);

                    // A missing db path is taken from loadedFilesPaths; a db path unknown
                    // to loadedFilesPaths is dropped.
                    if (loadedFilesPaths != null) {
                        // Example with the map {a: /x}: row a with no path gets /x; row b with
                        // path /y is cleared to null; row a with path /z keeps /z, because the map
                        // decides only whether a path is kept, not its value. A null map leaves
                        // every stored path as it is.
                        if (localPath == null) {
                            localPath = loadedFilesPaths.get(id);
                        } else {
                            if (loadedFilesPaths.get(id) == null) {
                                localPath = null;
                            }
                        }
                    }

                    VaultFileVersioned fileVersioned =
                            new VaultFileVersioned(versionedInd, currVersFileId, versioningNo,
                                    versionText);
                    VaultFile file = new VaultFile(id, type,
                            mMimeTypeResolver.resolveMimeType(name, type), sizeMb, fileVersioned);
                    file.setName(name);
                    file.setFolderId(folderId);
                    file.setPreviewUrl(IOUtils.getVaultFilePreviewUrl(id));
                    // Both dates are copied as the stored strings, not formatted from millis as in
                    // the API transform.
                    file.setUploadedDate(uploadedDate);
                    file.setUploadedDateInMillis(uploadedDateInMillis);
                    file.setLocalPath(localPath);

                    files.add(file);
                } while (cursor.moveToNext());
            }
        }

        return files;
    }

    /**
     * The API reply holds only the id, so the folder name comes from the caller.
     */
    @NonNull
    public CreateVaultFolder transform(@NonNull ApiCreateVaultFolder folder, @NonNull String name) {
        return new CreateVaultFolder(folder.folderId, name);
    }

    /**
     * Returns true at the first row whose vault_id equals vaultId, else false, including for a
     * cursor with no rows. Every path closes the cursor, so the caller must not use it afterwards.
     */
    public boolean isCurrentVaultLoaded(@NonNull Cursor cursor, @NonNull String vaultId) {
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        do {
            if (cursor.getString(cursor.getColumnIndex("vault_id")).equals(
                    vaultId)) {
                cursor.close();
                return true;
            }
        } while (cursor.moveToNext());
        cursor.close();

        return false;
    }
}
