/*
 * Coordinates vault work across the vault, local-file, upload and relationship repositories and a
 * FileInteractor by chaining their RxJava results. When all files of a relation are marked loaded,
 * a search reads only stored rows, a forced update fetches from the server, and otherwise a stored
 * list and a refreshed one are both emitted. Every emitted list is reread from getLocalVaultFiles
 * and sorted. Renames and existence checks call removeOutdatedFile when a stored local path is
 * missing, and uploads copy files into the media directory before handing them to the upload
 * repository.
 */
package com.fenvonia.ao.clean_architecture.domain.vault;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.CreateVaultFolder;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileRequest;
import com.fenvonia.ao.utils.IOUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VaultInteractorImpl implements VaultInteractor {
    /**
     * Put in place of every space in a new file name when composeNewLocalPath builds the device
     * path; spaces in the directory part of the path are left alone.
     */
    private final static String FOLDER_SAFETY_CHAR = "_";
    private final LocalFileRepository mLocalFileRepository;
    private final UploadFileRepository mUploadFileRepository;
    private final FileInteractor mFileInteractor;
    private final VaultRepository mVaultRepository;
    private final RelationshipRepository mRelationshipRepository;

    public VaultInteractorImpl(VaultRepository vaultRepository,
                               LocalFileRepository localFileRepository,
                               UploadFileRepository uploadFileRepository,
                               RelationshipRepository relationshipRepository,
                               FileInteractor fileInteractor) {
        this.mVaultRepository = vaultRepository;
        this.mLocalFileRepository = localFileRepository;
        this.mUploadFileRepository = uploadFileRepository;
        this.mRelationshipRepository = relationshipRepository;
        this.mFileInteractor = fileInteractor;
    }

    @Override
    public Observable<List<VaultFile>> getVaultFiles(@NonNull final VaultFileRequest vaultFileRequest) {
        return mVaultRepository.isAllVaultFilesLoaded(vaultFileRequest.getRelationId())
                .toObservable()
                .flatMap(vaultFileLoaded -> {
                    if (vaultFileLoaded) {
                        // A non-empty search query takes precedence over needForceUpdate and is
                        // answered from stored rows only, never from the server. TextUtils.isEmpty
                        // treats a null query as empty.
                        if (!TextUtils.isEmpty(vaultFileRequest.getSearchQuery())) {
                            return getVaultFilesFromDb(vaultFileRequest).toObservable();
                        } else if (vaultFileRequest.needForceUpdate()) {
                            return getVaultFilesFromServer(vaultFileRequest).toObservable();
                        } else {
                            // mergeDelayError subscribes to both at once, so the two lists can
                            // arrive in either order. If the server call fails, the stored list is
                            // still delivered and the error comes afterwards.
                            return Observable.mergeDelayError(getVaultFilesFromDb(vaultFileRequest).toObservable(),
                                    getVaultFilesFromServer(vaultFileRequest).toObservable());
                        }
                    } else {
                        // Until everything is marked loaded, getAllVaultFiles is used whatever the
                        // query or force flag.
                        return getAllVaultFilesFromServer(vaultFileRequest).toObservable();
                    }
                });
    }

    private Single<List<VaultFile>> getVaultFilesFromDb(@NonNull final VaultFileRequest vaultFileRequest) {
        return mVaultRepository.getLocalVaultFiles(vaultFileRequest)
                .map(vaultFiles -> {
                    // Collections.sort works in place, so getLocalVaultFiles must return a
                    // modifiable list. Being stable, it keeps the repository order within folders
                    // and within files.
                    Collections.sort(vaultFiles, new FileTypeComparator());
                    return vaultFiles;
                });
    }

    private Single<List<VaultFile>> getVaultFilesFromServer(@NonNull final VaultFileRequest vaultFileRequest) {
        // The fetched list is dropped. Once getVaultFiles succeeds, the rows are read back with
        // getLocalVaultFiles for the same request, and a failed fetch fails the whole Single.
        return mVaultRepository.getVaultFiles(vaultFileRequest)
                .flatMap(vaultFiles -> mVaultRepository.getLocalVaultFiles(vaultFileRequest))
                .map(vaultFiles -> {
                    Collections.sort(vaultFiles, new FileTypeComparator());
                    return vaultFiles;
                });
    }

    private Single<List<VaultFile>> getAllVaultFilesFromServer(@NonNull final VaultFileRequest vaultFileRequest) {
        // Same read-back and sort as getVaultFilesFromServer, but the fetch goes through
        // getAllVaultFiles.
        return mVaultRepository.getAllVaultFiles(vaultFileRequest)
                .flatMap(vaultFiles -> mVaultRepository.getLocalVaultFiles(vaultFileRequest))
                .map(vaultFiles -> {
                    Collections.sort(vaultFiles, new FileTypeComparator());
                    return vaultFiles;
                });
    }

    @Override
    public Single<List<String>> deleteFiles(@NonNull HashMap<String, VaultFile> vaultFileHashMap) {
        ArrayList<String> fileIds = new ArrayList<>();
        ArrayList<String> folderIds = new ArrayList<>();
        HashMap<String, String> localPaths = new HashMap<>();

        // Each value goes to fileIds or folderIds according to isFile, while every id, folders
        // included, is mapped to its local path. An empty map still calls deleteVaultFiles, with
        // empty collections.
        for (VaultFile vaultFile : vaultFileHashMap.values()) {
            if (vaultFile.isFile()) {
                fileIds.add(vaultFile.getId());
            } else {
                folderIds.add(vaultFile.getId());
            }
            localPaths.put(vaultFile.getId(), vaultFile.getLocalPath());
        }

        return mFileInteractor.deleteVaultFiles(fileIds, folderIds, localPaths);
    }

    @Override
    public Single<String> renameFile(@NonNull final String fileId, @NonNull final String newFileName, @Nullable final String localPath) {
        // The vault rename runs first, and local changes follow only if it succeeds. The id it
        // emits is what the returned Single emits in every branch.
        return mVaultRepository.renameFile(fileId, newFileName)
                .flatMap(vaultFileId -> {
                    if (localPath != null) {
                        return mLocalFileRepository.isLocalFileExist(localPath)
                                .flatMap(isExist -> {
                                    // If the stored path no longer exists on the device, the
                                    // record is cleared and nothing is renamed.
                                    if (!isExist) {
                                        return mVaultRepository.removeOutdatedFile(localPath).andThen(Single.just(vaultFileId));
                                    }
                                    String newLocalPath = composeNewLocalPath(newFileName, localPath);
                                    // concatArray runs the database update before the device
                                    // rename and stops at the first error, so a failed database
                                    // update leaves the device file untouched.
                                    return Completable.concatArray(
                                            mFileInteractor.renameFileLocalPathDb(fileId, newLocalPath, newFileName),
                                            mFileInteractor.renameFileOnDevice(localPath, newLocalPath)
                                    ).andThen(Single.just(vaultFileId));
                                });
                    }
                    return Single.just(vaultFileId);
                });
    }

    private String composeNewLocalPath(@NonNull String fileName, @Nullable String currentLocalPath) {
        // Keeps the path up to and including the last slash, then appends the new name with spaces
        // replaced: /data/docs/old.pdf with "my doc.pdf" gives /data/docs/my_doc.pdf. Without a
        // slash, lastIndexOf returns -1 and the result is the name alone.
        return currentLocalPath.substring(0, currentLocalPath.lastIndexOf("/") + 1)
                + fileName.replace(" ", FOLDER_SAFETY_CHAR);
    }

    @Override
    public Single<CreateVaultFolder> createFolder(@NonNull String folderName, @Nullable String parentFolderId) {
        return mVaultRepository.createFolder(folderName, parentFolderId);
    }

    @Override
    public Observable<UploadResponseBody> uploadFile(@NonNull ArrayList<String> filePaths, @Nullable final String parentFolderId) {
        // A list holding exactly one null entry means no path was picked yet. The path comes from
        // getFileUriForUpload and replaces that entry in the caller's own list, which is changed
        // in place.
        if (filePaths.size() == 1 && filePaths.get(0) == null) {
            return mLocalFileRepository.getFileUriForUpload()
                    .map(filePath -> {
                        filePaths.clear();
                        filePaths.add(filePath);
                        return filePaths;
                    })
                    .flatMap(newFilePaths -> mLocalFileRepository.copyLocalFile(
                            newFilePaths,
                            mLocalFileRepository.getMediaDirPath(),
                            null
                    )
                            .map(copiedFilePaths -> {
                                ArrayList<UploadVaultFile> uploadVaultFiles = new ArrayList<>();

                                // Indexes start at 1, and item i pairs copied path i with the name
                                // taken from original path i. This relies on copyLocalFile keeping
                                // input order and count: for [/sd/a.jpg, /sd/b.png], item 2 gets
                                // the second copied path and the name from /sd/b.png.
                                for (int i = 0; i < copiedFilePaths.size(); i++) {
                                    String copiedFilePath = copiedFilePaths.get(i);
                                    uploadVaultFiles.add(new UploadVaultFile(i + 1,
                                            parentFolderId,
                                            copiedFilePath,
                                            IOUtils.getFileNameFromPath(newFilePaths.get(i))
                                    ));
                                }

                                return uploadVaultFiles;
                            })
                            .flatMapObservable(mUploadFileRepository::uploadVaultFiles));
        } else {
            return mLocalFileRepository.copyLocalFile(filePaths, mLocalFileRepository.getMediaDirPath(), null)
                    .map(copiedFilePaths -> {
                        ArrayList<UploadVaultFile> uploadVaultFiles = new ArrayList<>();
                        for (int i = 0; i < copiedFilePaths.size(); i++) {
                            String copiedFilePath = copiedFilePaths.get(i);
                            uploadVaultFiles.add(new UploadVaultFile(i + 1,
                                    parentFolderId,
                                    copiedFilePath,
                                    IOUtils.getFileNameFromPath(filePaths.get(i))
                            ));
                        }
                        return uploadVaultFiles;
                    })
                    .flatMapObservable(mUploadFileRepository::uploadVaultFiles);
        }
    }

    @Override
    public Single<File> createTempPhotoFile() {
        // clearUploadFolder runs before each temp file is created. The directory it emits is
        // ignored, and an error from it skips the file creation.
        return mLocalFileRepository.clearUploadFolder().flatMap(dir -> mLocalFileRepository.createTempPhotoFile());
    }

    @Override
    public Single<File> createTempVideoFile() {
        return mLocalFileRepository.clearUploadFolder().flatMap(dir -> mLocalFileRepository.createTempVideoFile());
    }

    @Override
    public Completable downloadFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull VaultFile vaultFile) {
        return mFileInteractor.downloadVaultFile(
                openAfterDownload,
                fileAccessUri,
                vaultFile.getName(),
                vaultFile.getId()
        );
    }

    @Override
    public Single<Boolean> isFileLocallyExist(@NonNull String filePath) {
        return mLocalFileRepository.isLocalFileExist(filePath)
                .flatMap(isFileExist -> {
                    // A missing file first triggers removeOutdatedFile and only then emits false.
                    // If that removal fails, the Single errors instead of emitting false.
                    if (!isFileExist) {
                        return mVaultRepository.removeOutdatedFile(filePath).andThen(Single.just(false));
                    }
                    return Single.just(isFileExist);
                });
    }

    @Override
    public Single<RelationshipInfo> getRelationshipInfo(@NonNull String relationId) {
        return mRelationshipRepository.getInfo(relationId);
    }

    @Override
    public Completable removeFileFromDevice(@NonNull String localPath) {
        return mFileInteractor.deleteLocalFileFromDeviceAndDb(localPath);
    }

    /**
     * Emits the single non-folder vault file with the same name and extension as the file to upload,
     * or completes empty when there is none or more than one.
     */
    @Override
    public Maybe<VaultFile> isUploadFileSupportVersioned(@NonNull String filePath,
                                                         @Nullable final String parentFolderId,
                                                         @NonNull final String relationId) {
        // The request is used only with getLocalVaultFiles, so candidates come from stored rows
        // for the given parent folder and relation, and the server is never queried.
        final VaultFileRequest vaultFileRequest = new VaultFileRequest(false, false, "", parentFolderId, relationId);
        return mLocalFileRepository.getUploadFileNameFromPath(filePath)
                .flatMapMaybe(originalFileName -> mVaultRepository.getLocalVaultFiles(vaultFileRequest)
                        .flatMapMaybe(vaultFiles -> {
                            List<VaultFile> supportedFiles = new ArrayList<>();
                            // Extensions compare case-insensitively because composeExtension
                            // lowercases them, but base names compare exactly: an upload named
                            // Report.PDF matches a stored Report.pdf, but not report.pdf.
                            String uploadFileExt = composeExtension(originalFileName);
                            String uploadFileName = composeFileName(originalFileName);

                            for (VaultFile vaultFile : vaultFiles) {
                                if (!vaultFile.getType().equals("D")) {
                                    String fileExt = composeExtension(vaultFile.getName());
                                    String fileNameWithOutExt = composeFileName(vaultFile.getName());
                                    if (fileExt.equals(uploadFileExt) && fileNameWithOutExt.equals(uploadFileName)) {
                                        supportedFiles.add(vaultFile);
                                    }
                                }
                            }

                            // Two or more matches give an empty Maybe, just as no match does.
                            if (supportedFiles.size() == 1) {
                                return Maybe.just(supportedFiles.get(0));
                            } else {
                                return Maybe.empty();
                            }
                        }));
    }

    @Override
    public Single<List<String>> deleteVersionedVaultFiles(@NonNull VaultFile vaultFile) {
        HashMap<String, String> localPaths = new HashMap<>();
        ArrayList<String> fileIds = new ArrayList<>();
        fileIds.add(vaultFile.getId());
        localPaths.put(vaultFile.getId(), vaultFile.getLocalPath());

        return mFileInteractor.deleteVersionedVaultFiles(fileIds, localPaths);
    }

    @NonNull
    private String composeExtension(@NonNull String fileName) {
        // Returns the text after the last dot, lowercased: Photo.JPG gives jpg. With no dot,
        // lastIndexOf is -1 and substring(0) keeps the whole name, so README yields readme here
        // while composeFileName returns README.
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }

    @NonNull
    private String composeFileName(@NonNull String fileName) {
        // Text before the last dot. A name without a dot returns the whole name.
        int dotIndex = fileName.lastIndexOf(".");
        return dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);
    }

    /**
     * Puts folders before non-folders and reports any two of the same kind as equal. With the
     * stable Collections.sort, [fileA, folder1, fileB, folder2] becomes [folder1, folder2, fileA,
     * fileB].
     */
    private static class FileTypeComparator implements Comparator<VaultFile> {
        @Override
        public int compare(VaultFile vaultFile, VaultFile vaultFile2) {
            if ((vaultFile.isFolder() && vaultFile2.isFolder())
                    || (!vaultFile.isFolder() && !vaultFile2.isFolder())) {
                return 0;
            } else if (vaultFile.isFolder() && !vaultFile2.isFolder()) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
