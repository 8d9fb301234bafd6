/*
 * Runs vault file operations for the picked relationship. Each operation records its kind in
 * mVaultOperation and forwards a request to AOService with the stored user name and auth token,
 * usually together with the stored picked relationship id. Folder navigation is kept as a stack of
 * folder ids with -1 at the bottom, standing for the root. Its last entry is the folder that
 * uploads, new folders and active-folder refreshes target. copyTo and moveTo act on the file set
 * through setCurrOpenedFile, so that must be called first. The remaining helpers parse server path
 * strings into VaultPathItem lists or destination folders, filter folder lists for a picker, and
 * format sizes with localised text.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.VaultFile;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.io.models.vault.DestinationFolder;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.VaultFileListForDialog;
import com.fenvonia.ao.io.models.vault.VaultFileTypes;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

public class VaultManager {

    private static final String TAG = "VaultManager";

    private static final int ROOT_FOLDER_INDEX = 0;

    private Context mContext;

    private LocalisationManager mLocalisationManager;
    /**
     * Records the last operation started or set; each request method overwrites it before calling
     * the service.
     */
    private VaultOperations mVaultOperation;

    /**
     * The file that copyTo and moveTo act on; it must be set before either is called.
     */
    private VaultFile mCurrOpenedFile;

    // A stack based list
    private LinkedList<Long> mActiveFoldersList;

    /**
     * Reset to 1 whenever a file is opened through setCurrOpenedFile; otherwise the caller sets
     * it.
     */
    private int mSelectedItemsCount;

    public VaultManager(Context context) {
        mContext = context;
        mActiveFoldersList = new LinkedList<>();
        // Seeding -1 gives getLast a root folder id before any navigation has happened.
        mActiveFoldersList.add(-1L);
        AOApplication aoApplication = AOApplication.getApplication(mContext);
        mLocalisationManager = aoApplication.getLocalisationManager();
    }

    public void copyTo(String folderId, String folderName) {
        mVaultOperation = VaultOperations.COPY_TO;
        String authToken = PrefsUtils.getUserAuthToken();
        String systemUserName = PrefsUtils.getSystemUserName();
        String relationshipId = PrefsUtils.getPickedRelationshipId();
        String fileId = String.valueOf(mCurrOpenedFile.getFileId());
        // Copies only the current opened file, passing the target folder's id and name and leaving
        // the other optional arguments null.
        AOService.copyVaultFileToNewFolder(mContext, systemUserName, authToken, relationshipId, fileId, null, folderId, folderName, null, null, null);
    }

    public void moveTo(String folderId, String folderName) {
        mVaultOperation = VaultOperations.MOVE_TO;
        String authToken = PrefsUtils.getUserAuthToken();
        String systemUserName = PrefsUtils.getSystemUserName();
        String relationshipId = PrefsUtils.getPickedRelationshipId();
        ArrayList<String> fileIdArray = new ArrayList<>();
        // The service takes a list of file ids, but only the current opened file is sent.
        fileIdArray.add(String.valueOf(mCurrOpenedFile.getFileId()));
        AOService.moveVaultFileToNewFolder(mContext, systemUserName, authToken, relationshipId, fileIdArray, folderId, null, folderName, null);
    }

    public void rename(long fileId, String newName) {
        mVaultOperation = VaultOperations.RENAME;
        String authToken = PrefsUtils.getUserAuthToken();
        String systemUserName = PrefsUtils.getSystemUserName();
        String relationshipId = PrefsUtils.getPickedRelationshipId();
        // Unlike copy and move, rename takes the file id as a parameter instead of using the
        // current opened file.
        AOService.editVaultFileDisplayName(mContext, systemUserName, authToken, relationshipId, String.valueOf(fileId), "Y", newName, "N", null);
    }

    public void uploadFile(String fileName) {
        mVaultOperation = VaultOperations.FILE_UPLOAD;
        String authToken = PrefsUtils.getUserAuthToken();
        String systemUserName = PrefsUtils.getSystemUserName();
        String relationshipId = PrefsUtils.getPickedRelationshipId();
        // The upload goes into the folder at the top of the stack, which stays -1 until navigation
        // adds folders.
        long currentFolderId = mActiveFoldersList.getLast();
        AOService.uploadVaultFile(mContext, systemUserName, authToken, relationshipId, currentFolderId, fileName);
    }

    public void remove(Set<String> itemsIds) {
        mVaultOperation = VaultOperations.REMOVE;
        String systemUserName = PrefsUtils.getSystemUserName();
        String userAuthToken = PrefsUtils.getUserAuthToken();
        String pickedRelationshipId = PrefsUtils.getPickedRelationshipId();

        // The id set is copied into a list for the service call.
        AOService.deleteVaultFile(mContext, systemUserName, userAuthToken, pickedRelationshipId, new ArrayList<>(itemsIds));
    }

    public void saveFileLocally(String fileName) {
        // Only records the operation; no service request is made.
        mVaultOperation = VaultOperations.SAVE_FILE_LOCALLY;
    }

    public void createFolder(String folderName) {
        mVaultOperation = VaultOperations.CREATE_FOLDER;
        String authToken = PrefsUtils.getUserAuthToken();
        String systemUserName = PrefsUtils.getSystemUserName();
        String relationshipId = PrefsUtils.getPickedRelationshipId();
        long currentFolderId = mActiveFoldersList.getLast();
        AOService.createVaultFileFolder(mContext, systemUserName, authToken, relationshipId, folderName, currentFolderId);
    }

    /**
     * Same as the overload above, but the caller supplies the relationship id instead of the
     * stored picked one.
     */
    public void createFolder(String folderName, String pickedRelationshipId) {
        mVaultOperation = VaultOperations.CREATE_FOLDER;
        final String authToken = PrefsUtils.getUserAuthToken();
        final String systemUserName = PrefsUtils.getSystemUserName();
        final long currentFolderId = mActiveFoldersList.getLast();
        AOService.createVaultFileFolder(mContext, systemUserName, authToken, pickedRelationshipId, folderName, currentFolderId);
    }

    public void loadVaultListForFolder(long folderId) {
        updateVaultList(folderId);
    }

    public void loadVaultListForFolderForDialog(long folderId, String pickedRelationshipId) {
        updateVaultListForDialog(folderId, pickedRelationshipId);
    }

    /**
     * Requests the listing for any folder id without changing the folder stack.
     */
    public void updateVaultList(long currentFolderId) {
        mVaultOperation = VaultOperations.UPLOAD_FILE_LIST;
        String authToken = PrefsUtils.getUserAuthToken();
        String systemUserName = PrefsUtils.getSystemUserName();
        String relationshipId = PrefsUtils.getPickedRelationshipId();
        AOService.getVaultFileList(mContext, systemUserName, authToken, relationshipId, currentFolderId, false);
    }

    /**
     * Dialog variant of the listing, using a caller-supplied relationship id.
     */
    public void updateVaultListForDialog(long currentFolderId, String pickedRelationshipId) {
        mVaultOperation = VaultOperations.UPLOAD_FILE_LIST;
        String authToken = PrefsUtils.getUserAuthToken();
        String systemUserName = PrefsUtils.getSystemUserName();
        AOService.getVaultFileListForDialog(mContext, systemUserName, authToken, pickedRelationshipId, currentFolderId, false);
    }

    public void updateVaultListForActiveFolder() {
        long currentFolderId = mActiveFoldersList.getLast();
        updateVaultList(currentFolderId);
    }

    public void updateVaultListForActiveFolderForDialog(String pickedRelationshipId) {
        long currentFolderId = mActiveFoldersList.getLast();
        updateVaultListForDialog(currentFolderId, pickedRelationshipId);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public VaultOperations getCurrentVaultOperation() {
        return mVaultOperation;
    }

    public void setCurrentVaultOperation( VaultOperations vaultOperation) {
        mVaultOperation = vaultOperation;
    }

    /**
     * Returns the live stack, so changes made by the caller affect later uploads, folder creation
     * and refreshes.
     */
    public LinkedList<Long> getActiveFolderList() {
        return mActiveFoldersList;
    }

    /**
     * Rebuilds the stack as -1 followed by the path's folder ids in order. For example, path
     * [(12,a),(40,b)] gives [-1,12,40] and makes 40 the active folder.
     */
    public void updateActiveFoldersList(ArrayList<VaultPathItem> fullFolderPath) {
        clearActiveFoldersList();
        for (VaultPathItem item : fullFolderPath) {
            mActiveFoldersList.add(item.getFolderId());
        }
    }

    public void clearActiveFoldersList() {
        mActiveFoldersList.clear();
        mActiveFoldersList.add(-1L);
    }

    public VaultFile getCurrOpenedFile() {
        return mCurrOpenedFile;
    }

    public void setCurrOpenedFile(VaultFile currOpenedFile) {
        mCurrOpenedFile = currOpenedFile;
        mSelectedItemsCount = 1;
    }

    public int getSelectedItemsCount() {
        return mSelectedItemsCount;
    }

    public void setSelectedItemsCount(int selectedItemsCount) {
        mSelectedItemsCount = selectedItemsCount;
    }

    /**
     * Pairs a '/'-separated name path, whose first character is dropped, with a ';'-separated id
     * path. For example, "/Docs/Tax" with "12;40" gives [(12,Docs),(40,Tax)]. Empty input or
     * differing counts give an empty list, and an entry whose id is not an integer is logged and
     * skipped.
     */
    public ArrayList<VaultPathItem> buildFullFolderPath(String fullFolderNamePath, String fullFolderIdPath) {
        ArrayList<VaultPathItem> fullFolderPath = new ArrayList<>();

        if (TextUtils.isEmpty(fullFolderNamePath) || TextUtils.isEmpty(fullFolderIdPath)) {
            return fullFolderPath;
        }

        // Drop the leading character of the name path
        fullFolderNamePath = fullFolderNamePath.substring(1);
        //Parse id path
        String[] fullFolderIdArray = fullFolderIdPath.split(";");
        //Parse name path
        String[] fullFolderNameArray = fullFolderNamePath.split("/");

        if (fullFolderIdArray.length != fullFolderNameArray.length) {
            return fullFolderPath;
        }

        for (int i = 0; i < fullFolderIdArray.length; ++i) {
            String folderName = fullFolderNameArray[i];
            try {
                int folderId = Integer.parseInt(fullFolderIdArray[i]);
                VaultPathItem vaultPathItem = new VaultPathItem(folderId, folderName);
                fullFolderPath.add(vaultPathItem);
            } catch (NumberFormatException numberFormatException) {
                Log.e(TAG, numberFormatException.toString());
            }
        }

        return fullFolderPath;
    }

    @NonNull
    public String composeSizeMb(double size) {
        // Up to three decimals with trailing zeros dropped, formatted for the default locale. For
        // example, 2.5 gives "2.5 MB " and 1.23456 gives "1.235", each followed by the localised
        // stored label.
        DecimalFormat df = new DecimalFormat("#.###");
        return df.format(size) + " MB " + mLocalisationManager.getValueIfExists(mContext.getString(R.string.misc_stored));
    }

    /**
     * From given list makes a new list only with the folders of the given destination folder
     * @return new list of folders
     */
    @NonNull
    public ArrayList<FileInfo> composeFolderList(@NonNull ArrayList<FileInfo> fileInfoArrayList,
                                                 @NonNull String currentDestinationFolderId,
                                                 @NonNull ArrayList<String> excludedFolderIds) {
        ArrayList<FileInfo> correctFolderList = new ArrayList<>();

        for (FileInfo fileInfo : fileInfoArrayList) {
            // Keeps only directories, compared against the string form of VaultFileTypes.D, and
            // drops any whose id is in excludedFolderIds.
            if (fileInfo.type.equals(VaultFileTypes.D.toString())) {
                boolean needToExclude = false;

                for (String excludedId : excludedFolderIds) {
                    if (fileInfo.id.equals(excludedId)) {
                        needToExclude = true;
                        break;
                    }
                }

                if (needToExclude) {
                    continue;
                }

                // a folder without a parent belongs to the root folder
                String parentFolderId = String.valueOf(-1L);
                if (fileInfo.parentFolderId != null) {
                    parentFolderId = fileInfo.parentFolderId;
                }
                // For example, with destination "-1", a folder with a null parent is kept, while
                // one whose parent is "12" is not.
                if (parentFolderId.equals(currentDestinationFolderId)) {
                    correctFolderList.add(fileInfo);
                }
            }
        }
        return correctFolderList;
    }

    @NonNull
    public DestinationFolder composeDestinationFolder(@NonNull VaultFileListForDialog vaultFileListForDialog) {
        // With no name path the destination is the root, id -1 with the localised root folder
        // label; otherwise the last segment of each path is used.
        if (vaultFileListForDialog.getFullFolderNamePath() != null) {
            return new DestinationFolder(composeDestinationFolderId(vaultFileListForDialog.getFullFolderIdPath()),
                    composeDestinationFolderName(vaultFileListForDialog.getFullFolderNamePath()));
        } else {
            return new DestinationFolder(String.valueOf(-1L), mLocalisationManager.getValueIfExists(mContext.getString(R.string.misc_root_folder)));
        }
    }

    @NonNull
    private String composeDestinationFolderName(@NonNull String fileNamePath) {
        // The last '/' segment, so "/Docs/Tax" gives "Tax".
        String[] fileNames = fileNamePath.split("/");
        return fileNames[fileNames.length - 1];
    }

    @NonNull
    private String composeDestinationFolderId(@NonNull String fileIdPath) {
        // The last ';' entry, so "12;40" gives "40".
        String[] fileIds = fileIdPath.split(";");
        return fileIds[fileIds.length - 1];
    }
}
