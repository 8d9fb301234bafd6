/*
 * Carries the state of a vault transfer: the files being moved, an int operation code, folder and
 * file names, and a list of selected rel ids. movedFiles is created once in the constructor and
 * never replaced. setMovedFiles copies into that list, and getFileIds and getFolderIds read from
 * it.
 */
package com.fenvonia.ao.io.models.vault;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;

import java.util.ArrayList;

public class TransferContent {

    private ArrayList<MovedVaultFileInfo> movedFiles;

    private int operation;

    private String folderName;
    private String fileName;

    /**
     * Stored by reference, and null until setSelectedRelIds is called.
     */
    private ArrayList<String> selectedRelIds;

    public TransferContent( ) {
        movedFiles = new ArrayList<>();
    }


    public int getOperation( ) {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getFolderName( ) {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFileName( ) {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public ArrayList<String> getSelectedRelIds( ) {
        return selectedRelIds;
    }

    public void setSelectedRelIds(ArrayList<String> selectedRelIds) {
        this.selectedRelIds = selectedRelIds;
    }

    public ArrayList<MovedVaultFileInfo> getMovedFiles( ) {
        return movedFiles;
    }

    /**
     * Builds a fresh list on each call with one entry per moved file, so index i here matches
     * index i of getFolderIds.
     */
    @NonNull
    public ArrayList<String> getFileIds( ) {
        ArrayList<String> ids = new ArrayList<>();
        for (MovedVaultFileInfo fileInfo : movedFiles)
            ids.add(fileInfo.getFileId());

        return ids;
    }

    @NonNull
    public ArrayList<String> getFolderIds( ) {
        ArrayList<String> ids = new ArrayList<>();
        for (MovedVaultFileInfo fileInfo : movedFiles)
            ids.add(fileInfo.getFolderId());

        return ids;
    }

    /**
     * Clears before copying, so passing the list returned by getMovedFiles itself leaves it empty.
     */
    public void setMovedFiles(@NonNull ArrayList<MovedVaultFileInfo> files) {
        movedFiles.clear();
        movedFiles.addAll(files);
    }
}
